package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssRuleset;

import org.jetbrains.annotations.NotNull;

/**
 * An element that wraps rulesets of its own.
 */
public interface CssRulesetWrappingElement extends PsiElement {
  CssRuleset @NotNull [] getRulesets();
}
