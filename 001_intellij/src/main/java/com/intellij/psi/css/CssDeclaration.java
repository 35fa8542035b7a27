package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssDeclaration extends CssElement {
  @NotNull
  String getPropertyName();

  /**
   * Puts new value terms in place of the old ones.
   */
  void setValue(@NotNull String value);

  @Nullable
  CssPropertyDescriptor getDescriptor();
}
