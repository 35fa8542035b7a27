/*
 * Marks a selector suffix as an ID selector, adding no members.
 */
package com.intellij.psi.css;

public interface CssIdSelector extends CssSelectorSuffix {
}
