// Stand-in for the IDE platform's PreviewHintProvider: a preview (colour, image) of the element under the mouse.
package com.intellij.codeInsight.preview;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreviewHintProvider {
  boolean isSupportedFile(PsiFile file);

  @Nullable
  JComponent getPreviewComponent(@NotNull PsiElement element);
}
