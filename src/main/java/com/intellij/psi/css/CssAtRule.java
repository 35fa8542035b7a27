/*
 * Contract for an at-rule, with a shared empty array for results.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssAtRule extends CssElement {
  CssAtRule[] EMPTY_ARRAY = new CssAtRule[0];

  /**
   * The at-keyword, e.g. "@media".
   */
  @NotNull
  String getName();
}
