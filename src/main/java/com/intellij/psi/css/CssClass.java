/*
 * A selector suffix whose name, unlike the general suffix's, is never null.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssClass extends CssSelectorSuffix {
  @NotNull
  @Override
  String getName();
}
