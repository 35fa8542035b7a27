/*
 * Presents a named CSS element in navigation lists. The text is fixed when it is built, while the
 * file name and icon are read from the element on each call.
 */
package com.intellij.psi.css.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named element shown with the given text, the name of its file and its own icon.
 */
class CssNamedItemPresentation implements ItemPresentation {
  /**
   * Read on every call, so the location and icon reflect the element's current file.
   */
  private final PsiElement myElement;
  private final String myText;

  CssNamedItemPresentation(@NotNull PsiElement element, @NotNull String text) {
    myElement = element;
    myText = text;
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return myText;
  }

  @Nullable
  @Override
  public String getLocationString() {
    // Null when the element has no containing file.
    PsiFile file = myElement.getContainingFile();
    return file != null ? file.getName() : null;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean unused) {
    // The flag argument is ignored and icon flags of 0 are passed.
    return myElement.getIcon(0);
  }
}
