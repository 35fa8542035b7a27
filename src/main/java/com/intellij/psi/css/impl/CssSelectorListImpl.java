/*
 * PSI node for a comma-separated selector list; getSelectors returns only its CssSelector
 * children, so the commas between them are left out.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;

import org.jetbrains.annotations.NotNull;

final class CssSelectorListImpl extends CssElementImpl implements CssSelectorList {
  CssSelectorListImpl() {
    super(CssElementTypes.CSS_SELECTOR_LIST);
  }

  @Override
  public CssSelector @NotNull [] getSelectors() {
    return findChildrenByClass(CssSelector.class);
  }
}
