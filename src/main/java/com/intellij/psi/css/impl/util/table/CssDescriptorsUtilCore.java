/*
 * Picks the descriptor provider for an element from the language of its stylesheet, handing back
 * one shared provider for CSS and nothing otherwise.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssDescriptorsUtilCore {
  /**
   * One instance is created when the class loads and returned for every CSS element, so callers
   * share it rather than getting a fresh provider per call.
   */
  private static final CssElementDescriptorProvider CSS_PROVIDER = new CssElementDescriptorProvider();

  private CssDescriptorsUtilCore() {
  }

  /**
   * The provider for the stylesheet language of the element; null outside a CSS stylesheet.
   */
  @Nullable
  public static CssElementDescriptorProvider findDescriptorProvider(@NotNull PsiElement element) {
    // This is an instanceof test, so a language that extends CSSLanguage also gets the provider,
    // while any other language, or null, gives null.
    return CssPsiUtilCore.getStylesheetLanguage(element) instanceof CSSLanguage ? CSS_PROVIDER : null;
  }
}
