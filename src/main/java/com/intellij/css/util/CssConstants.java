package com.intellij.css.util;

import java.util.Collection;
import java.util.Set;

public final class CssConstants {
  private CssConstants() {
  }

  /**
   * Functions that take a colour and give another one.
   */
  public static final Collection<String> FUNCTIONS_OVER_COLOR = Set.of("color", "color-mix");
}
