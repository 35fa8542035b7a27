// Stand-in for the IDE platform's ColorUtil: colours from hex text and with another alpha.
package com.intellij.ui;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public final class ColorUtil {
  private ColorUtil() {
  }

  /**
   * The colour of "rgb" or "rrggbb", with or without '#'; other text throws.
   */
  @NotNull
  public static Color fromHex(@NotNull String str) {
    String hex = str.startsWith("#") ? str.substring(1) : str;
    if (hex.length() == 3) hex = hex.replaceAll("(.)", "$1$1");
    if (hex.length() != 6) throw new IllegalArgumentException("Not a hex colour: " + str);
    return new Color(Integer.parseInt(hex, 16));
  }

  @NotNull
  public static Color toAlpha(@NotNull Color color, int alpha) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  @NotNull
  public static Color withAlpha(@NotNull Color color, double alpha) {
    return toAlpha(color, (int)Math.round(255 * alpha));
  }
}
