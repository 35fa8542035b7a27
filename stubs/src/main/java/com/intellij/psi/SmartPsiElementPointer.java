// Stand-in for the IDE platform's SmartPsiElementPointer: finds its element again after the tree changed.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable
  E getElement();
}
