package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface CssImport extends CssElement {
  /**
   * Whether the import applies to screen media: no media list, or "all" or "screen" in it.
   */
  boolean isScreen();

  /**
   * The imported CSS file, found relative to the importing file's directory.
   */
  PsiElement @NotNull [] resolve();

  String @NotNull [] getUriStrings();
}
