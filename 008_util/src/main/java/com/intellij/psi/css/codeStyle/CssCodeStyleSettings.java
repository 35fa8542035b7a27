package com.intellij.psi.css.codeStyle;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CssCodeStyleSettings {
  /**
   * The quote that new strings in the element's stylesheet get: CSS has no quote setting of its own, so the double quote.
   */
  public static char getLanguageSpecificQuote(@NotNull PsiElement element) {
    return '"';
  }
}
