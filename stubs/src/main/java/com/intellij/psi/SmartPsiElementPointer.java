// Stand-in for the IDE platform's SmartPsiElementPointer: a pointer to a PSI element.
package com.intellij.psi;

import com.intellij.model.Pointer;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface SmartPsiElementPointer<E extends PsiElement> extends Pointer<E> {
  @Nullable
  E getElement();

  @Nullable
  @Override
  default E dereference() {
    return getElement();
  }
}
