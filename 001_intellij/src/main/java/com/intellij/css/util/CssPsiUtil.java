package com.intellij.css.util;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssPsiUtil {
  private CssPsiUtil() {
  }

  /**
   * The token's text, or "" without a token.
   */
  @NotNull
  public static String getTokenText(@Nullable PsiElement token) {
    return token != null ? token.getText() : "";
  }

  /**
   * Puts a token of the same type with the new text in the token's place.
   */
  public static void replaceToken(@NotNull PsiElement token, @NotNull String newText) {
    ((LeafElement)token.getNode()).replaceWithText(newText);
  }

  /**
   * The language of the stylesheet holding the element.
   */
  @Nullable
  public static Language getStylesheetLanguage(@NotNull PsiElement element) {
    CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(element, CssStylesheet.class, false);
    return stylesheet != null ? stylesheet.getLanguage() : null;
  }
}
