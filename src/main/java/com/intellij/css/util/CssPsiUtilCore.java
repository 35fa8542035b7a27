/*
 * Gives the stylesheet-language lookup a second static home; getStylesheetLanguage hands the
 * element unchanged to CssPsiUtil, so it returns null outside a stylesheet.
 */
package com.intellij.css.util;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssPsiUtilCore {
  private CssPsiUtilCore() {
  }

  @Nullable
  public static Language getStylesheetLanguage(@NotNull PsiElement element) {
    return CssPsiUtil.getStylesheetLanguage(element);
  }
}
