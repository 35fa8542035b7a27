package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssDeclaration extends CssElement {
  @NotNull
  String getPropertyName();
}
