/*
 * PSI for a custom-property at-rule that routes visitors to their own callback.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssCustomPropertyAtRule;
import com.intellij.psi.css.CssElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Its name comes from CssAtRuleImpl, the text of the first child.
 */
final class CssCustomPropertyAtRuleImpl extends CssAtRuleImpl implements CssCustomPropertyAtRule {
  CssCustomPropertyAtRuleImpl() {
    super(CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // CSS visitors get the dedicated callback; any other visitor falls back to the generic element
    // visit.
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssCustomPropertyAtRule(this);
    else visitor.visitElement(this);
  }
}
