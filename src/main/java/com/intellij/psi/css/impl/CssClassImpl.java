/*
 * PSI for a class selector; its name is the identifier text without the leading period.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.psi.css.CssClass;

import org.jetbrains.annotations.NotNull;

final class CssClassImpl extends CssElementImpl implements CssClass {
  CssClassImpl() {
    super(CssElementTypes.CSS_CLASS);
  }

  @NotNull
  @Override
  public String getName() {
    // Only the identifier child is read, so the period token is left out: ".menu" gives "menu".
    return CssPsiUtil.getTokenText(findPsiChildByType(CssElementTypes.CSS_IDENT));
  }
}
