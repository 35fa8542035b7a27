// Stand-in for the IDE platform's PsiTreeChangePreprocessorBase: a change of an element not inside a code block counts as an out-of-code-block modification.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiTreeChangePreprocessorBase {
  protected PsiTreeChangePreprocessorBase(@NotNull Project project) {
  }

  public void treeChanged(@NotNull PsiTreeChangeEventImpl event) {
    if (!isInsideCodeBlock(event.getChild())) PsiModificationTrackerImpl.incOutOfCodeBlockModificationCounter();
  }

  protected abstract boolean isInsideCodeBlock(@Nullable PsiElement element);
}
