/*
 * Looks up CSS message text by key, as for the file type description; message returns the same
 * value whatever key and params it receives.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssBundle {
  @NonNls
  public static final String BUNDLE = "messages.CssBundle";
  private static final CssBundle INSTANCE = new CssBundle();

  private CssBundle() {
  }

  public static @NotNull @Nls String message(@NotNull String key, Object @NotNull ... params) {
    return "";
  }
}
