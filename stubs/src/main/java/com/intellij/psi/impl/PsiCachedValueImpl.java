// Stand-in for the IDE platform's PsiCachedValueImpl: the provider's value, computed again after any PSI change.
package com.intellij.psi.impl;

import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;

import org.jetbrains.annotations.NotNull;

public class PsiCachedValueImpl<T> implements CachedValue<T> {
  private final CachedValueProvider<T> myProvider;
  private long myStamp = -1;
  private T myValue;

  public PsiCachedValueImpl(@NotNull PsiManager manager, @NotNull CachedValueProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public synchronized T getValue() {
    // The dependencies in the provider's result are ignored: any counted PSI change in any project
    // recomputes the value.
    long stamp = new PsiModificationTrackerImpl().getModificationCount();
    if (stamp != myStamp) {
      CachedValueProvider.Result<T> result = myProvider.compute();
      myValue = result == null ? null : result.getValue();
      myStamp = stamp;
    }
    return myValue;
  }
}
