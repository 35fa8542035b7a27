/*
 * Gives a CSS string literal's text without its quotes, keeping backslash escapes exactly as
 * written.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssString;

import org.jetbrains.annotations.NotNull;

final class CssStringImpl extends CssElementImpl implements CssString {
  CssStringImpl() {
    super(CssElementTypes.CSS_STRING);
  }

  @NotNull
  @Override
  public String getValue() {
    String text = getText();
    if (text.isEmpty()) return text;
    char quote = text.charAt(0);
    // The closing quote is dropped only if it is there, so the unterminated "'ab" also yields "ab"
    // and a lone "'" yields "".
    int end = text.length() > 1 && text.charAt(text.length() - 1) == quote ? text.length() - 1 : text.length();
    return text.substring(1, end);
  }
}
