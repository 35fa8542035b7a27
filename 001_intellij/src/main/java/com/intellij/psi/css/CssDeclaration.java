package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssDeclaration extends CssElement {
  @NotNull
  String getPropertyName();

  @Nullable
  CssPropertyDescriptor getDescriptor();
}
