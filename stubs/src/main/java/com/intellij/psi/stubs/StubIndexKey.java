// Stand-in for the IDE platform's StubIndexKey: names an index; with no stubs built, it also says which elements it holds and their key.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class StubIndexKey<K, Psi extends PsiElement> {
  final Class<Psi> myElementClass;
  final Function<Psi, K> myKeyOf;

  private StubIndexKey(@NotNull Class<Psi> elementClass, @NotNull Function<Psi, K> keyOf) {
    myElementClass = elementClass;
    myKeyOf = keyOf;
  }

  @NotNull
  public static <K, Psi extends PsiElement> StubIndexKey<K, Psi> createIndexKey(@NotNull String name, @NotNull Class<Psi> elementClass,
                                                                                 @NotNull Function<Psi, K> keyOf) {
    return new StubIndexKey<>(elementClass, keyOf);
  }
}
