/*
 * Base PSI for at-rule nodes; the element types in CssElementTypes create it with the node's own
 * type, so one class serves several kinds of at-rule.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * @media, @supports, @font-face, @page, @keyframes and other at-rules.
 */
class CssAtRuleImpl extends CssElementImpl implements CssAtRule {
  /**
   * The type is passed in because this class is shared by several element types.
   */
  CssAtRuleImpl(@NotNull IElementType type) {
    super(type);
  }

  @NotNull
  @Override
  public String getName() {
    // Takes the text of the first child node, so the element must have at least one child.
    return getFirstChild().getText();
  }
}
