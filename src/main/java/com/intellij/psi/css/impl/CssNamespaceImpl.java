/*
 * PSI for a namespace rule, giving access to its optional prefix.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssNamespace;

import org.jetbrains.annotations.Nullable;

final class CssNamespaceImpl extends CssElementImpl implements CssNamespace {
  CssNamespaceImpl() {
    super(CssElementTypes.CSS_NAMESPACE);
  }

  @Nullable
  @Override
  public String getPrefix() {
    PsiElement prefix = findPsiChildByType(CssElementTypes.CSS_IDENT);
    // Null when there is no identifier child, as in a namespace declared with no prefix.
    return prefix != null ? prefix.getText() : null;
  }
}
