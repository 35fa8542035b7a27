package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSimpleSelector;

import org.jetbrains.annotations.NotNull;

final class CssSelectorImpl extends CssElementImpl implements CssSelector {
  CssSelectorImpl() {
    super(CssElementTypes.CSS_SELECTOR);
  }

  @Override
  public CssSimpleSelector @NotNull [] getSimpleSelectors() {
    return findChildrenByClass(CssSimpleSelector.class);
  }
}
