// Stand-in for the IDE platform's PsiElementProcessor: called for each element of a walk.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface PsiElementProcessor<T extends PsiElement> {
  boolean execute(@NotNull T element);
}
