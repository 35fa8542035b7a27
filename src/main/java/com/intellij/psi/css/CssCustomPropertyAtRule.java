package com.intellij.psi.css;

/**
 * An @property rule.
 */
public interface CssCustomPropertyAtRule extends CssAtRule {
}
