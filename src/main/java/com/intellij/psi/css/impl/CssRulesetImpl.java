/*
 * PSI for a ruleset; its selectors come from its first selector list child.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CssRulesetImpl extends CssElementImpl implements CssRuleset {
  CssRulesetImpl() {
    super(CssElementTypes.CSS_RULESET);
  }

  @Nullable
  @Override
  public CssSelectorList getSelectorList() {
    // Only a direct child counts.
    return findChildByClass(CssSelectorList.class);
  }

  @Override
  public CssSelector @NotNull [] getSelectors() {
    CssSelectorList list = getSelectorList();
    // An empty array when the selector list is missing, so callers need no null check.
    return list == null ? new CssSelector[0] : list.getSelectors();
  }
}
