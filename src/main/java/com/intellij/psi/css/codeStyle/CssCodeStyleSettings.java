/*
 * CSS code-style options stored as public flags, plus a helper that reads the quote style from the
 * settings of an element's file.
 */
package com.intellij.psi.css.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class CssCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean HEX_COLOR_LONG_FORMAT;
  public boolean HEX_COLOR_SHORT_FORMAT;
  public boolean HEX_COLOR_UPPER_CASE;
  public boolean HEX_COLOR_LOWER_CASE;
  /**
   * Defaults to true, so getLanguageSpecificQuote gives '"' unless a file's code style turns this
   * off; it then gives a single quote.
   */
  public boolean USE_DOUBLE_QUOTES = true;

  /**
   * The quote the code style of the element's file asks for.
   */
  public static char getLanguageSpecificQuote(@NotNull PsiElement element) {
    return CodeStyle.getCustomSettings(element.getContainingFile(), CssCodeStyleSettings.class).USE_DOUBLE_QUOTES ? '"' : '\'';
  }
}
