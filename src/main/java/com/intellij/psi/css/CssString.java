package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssString extends CssElement {
  /**
   * The text between the quotes.
   */
  @NotNull
  String getValue();
}
