package com.intellij.psi.css.index;

import org.jetbrains.annotations.Nullable;

public final class CssIndex {
  private CssIndex() {
  }

  /**
   * Whether the property names font families: font-family or the font shorthand.
   */
  public static boolean isFontOrFontFamily(@Nullable String propertyName) {
    return "font-family".equalsIgnoreCase(propertyName) || "font".equalsIgnoreCase(propertyName);
  }
}
