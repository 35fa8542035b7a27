package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration block.
 */
public interface CssBlock extends CssElement {
  /**
   * The last declaration of the property in this block, names compared ignoring case.
   */
  @Nullable
  CssDeclaration findDeclaration(@NotNull String propertyName);

  @Nullable
  CssDeclaration findDeclaration(@NotNull String propertyName, boolean caseSensitive);

  /**
   * Adds "name: value;" after the anchor (after the last declaration when null) and returns the added declaration.
   */
  @NotNull
  CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, @Nullable CssDeclaration anchor);
}
