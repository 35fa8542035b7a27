/*
 * An element grouping selectors, returned as a non-null array.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssSelectorList extends CssElement {
  CssSelector @NotNull [] getSelectors();
}
