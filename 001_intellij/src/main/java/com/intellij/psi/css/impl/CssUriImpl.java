package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;

import org.jetbrains.annotations.NotNull;

final class CssUriImpl extends CssElementImpl implements CssUri {
  CssUriImpl() {
    super(CssElementTypes.CSS_URI);
  }

  /**
   * The address inside url(...), unquoted.
   */
  @NotNull
  static String getValue(@NotNull CssUri uri) {
    for (PsiElement child = uri.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssString) return ((CssString)child).getValue();
      if (child.getNode().getElementType() == CssElementTypes.CSS_URL) return child.getText();
    }
    return "";
  }
}
