package com.intellij.psi.css;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssDeclaration extends CssElement {
  @NotNull
  String getPropertyName();

  /**
   * The descriptors of the property, found by its name.
   */
  @NotNull
  Collection<CssPropertyDescriptor> getDescriptors();

  /**
   * Puts new value terms in place of the old ones.
   */
  void setValue(@NotNull String value);

  @Nullable
  CssPropertyDescriptor getDescriptor();
}
