/*
 * PSI node for url(...). getValue reads the address from its quoted string child or unquoted URL
 * token, and setValue rewrites that same child in place.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CssUriImpl extends CssElementImpl implements CssUri {
  CssUriImpl() {
    super(CssElementTypes.CSS_URI);
  }

  /**
   * The address inside url(...), unquoted.
   */
  @NotNull
  @Override
  public String getValue() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // The first string or URL child wins; "url()" has neither and gives "".
      if (child instanceof CssString) return ((CssString)child).getValue();
      if (child.getNode().getElementType() == CssElementTypes.CSS_URL) return child.getText();
    }
    return "";
  }

  @Nullable
  @Override
  public PsiElement setValue(@NotNull String value) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssString) {
        PsiElement token = child.getFirstChild();
        // The new text reuses the opening quote, so url('a.png') set to "b.png" becomes
        // url('b.png'); the value is inserted as given.
        String quote = token.getText().substring(0, 1);
        CssPsiUtil.replaceToken(token, quote + value + quote);
        return child;
      }
      if (child.getNode().getElementType() == CssElementTypes.CSS_URL) {
        CssPsiUtil.replaceToken(child, value);
        // Returns the URL token as found after the replacement, not the element that was passed to
        // replaceToken.
        return findPsiChildByType(CssElementTypes.CSS_URL);
      }
    }
    // Null when the node holds no address to rewrite, as in "url()".
    return null;
  }
}
