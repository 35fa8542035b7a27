/*
 * Declares a CSS element that reports its value as non-null text.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssAttributeRSide extends CssElement {
  @NotNull
  String getValue();
}
