/*
 * Applies one color() adjuster term to a base colour and returns the changed colour, or null when
 * the term is not understood. adjustColor reads the function name, an optional leading operator
 * and the first argument, then changes one component in RGB, HSL or HWB form, all held as
 * fractions in 0..1. The blend path goes through blend instead. Each path ends in color, which
 * rebuilds the Color through CssPsiColorUtil and fixes alpha to 0..255.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.color.CssColor;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.Color;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The adjusters of the legacy color() function; '+', '-' or '*' before the value adds, subtracts or multiplies.
 */
public final class CssPsiColorAdjustmentUtils {
  private CssPsiColorAdjustmentUtils() {
  }

  /**
   * The base colour changed by one adjuster; null for a term that is no known adjuster.
   */
  @Nullable
  public static Color adjustColor(@NotNull Color base, @NotNull CssTerm adjuster) {
    // Only a function term carries an adjuster, and it needs at least one argument term.
    if (!(adjuster.getFirstChild() instanceof CssFunction function)) return null;
    CssTermList arguments = PsiTreeUtil.getChildOfType(function, CssTermList.class);
    if (arguments == null || arguments.getTerms().length == 0) return null;
    PsiElement first = arguments.getFirstChild();
    // A leading non-term child, such as "+" in "+10%", is the operator; without one, op is empty
    // and apply replaces the value.
    String op = first instanceof CssTerm ? "" : first.getText();
    CssTerm[] terms = arguments.getTerms();
    String value = terms[0].getText();
    boolean percent = StringUtil.endsWithChar(value, '%');
    double number = percent ? CssPsiColorUtil.getPercentageValue(value) : StringUtil.parseDouble(StringUtil.trimEnd(value, "deg"), Double.NaN);
    double[] rgba = {base.getRed() / 255.0, base.getGreen() / 255.0, base.getBlue() / 255.0, base.getAlpha() / 255.0};
    double[] hsl = CssPsiColorUtil.getHslByRgb(base.getRed(), base.getGreen(), base.getBlue());
    double[] hwb = CssPsiColorUtil.getHwbByRgb(base.getRed(), base.getGreen(), base.getBlue());
    String name = StringUtil.toLowerCase(String.valueOf(function.getName()));
    if (name.equals("blend")) return blend(terms, rgba, hsl, hwb);
    // blend is handled before this check because its first argument is a colour, not a number.
    if (number == -1 || Double.isNaN(number)) return null;
    switch (name) {
      case "red", "green", "blue" -> {
        int i = "rgb".indexOf(name.charAt(0));
        // A plain number counts on the 0..255 scale unless it is a percentage or a factor, so
        // red(+51) on red 51 gives 0.2 + 0.2 = 0.4.
        rgba[i] = apply(op, rgba[i], percent || op.equals("*") ? number : number / 255);
        return color(rgba, rgba[3]);
      }
      case "alpha", "a" -> {
        return color(rgba, apply(op, rgba[3], number));
      }
      case "hue", "h" -> {
        // The hue is a fraction of a turn, wrapped into [0, 1): 0.9 plus 72 degrees is 1.1, which
        // becomes 0.1.
        hsl[0] = (apply(op, hsl[0], op.equals("*") ? number : number / 360) % 1 + 1) % 1;
        return fromHsl(hsl, rgba[3]);
      }
      case "saturation", "s", "lightness", "l" -> {
        int i = name.startsWith("s") ? 1 : 2;
        hsl[i] = apply(op, hsl[i], number);
        return fromHsl(hsl, rgba[3]);
      }
      case "whiteness", "w", "blackness", "b" -> {
        // Here "b" means blackness, not blue.
        int i = name.startsWith("w") ? 1 : 2;
        hwb[i] = apply(op, hwb[i], number);
        return fromHwb(hwb, rgba[3]);
      }
      case "tint", "shade" -> {
        // Tint moves each channel towards 1 and shade towards 0: with number 0.5, channel 0.2
        // tints to 0.6.
        for (int i = 0; i < 3; i++) rgba[i] += ((name.equals("tint") ? 1 : 0) - rgba[i]) * number;
        return color(rgba, rgba[3]);
      }
    }
    // Unknown adjuster names give null.
    return null;
  }

  // blend(color percentage [rgb|hsl|hwb]): the base moved towards the colour by the percentage, in that space.
  @Nullable
  private static Color blend(CssTerm @NotNull [] terms, double[] rgba, double[] hsl, double[] hwb) {
    Color other = terms.length < 2 ? null : CssColor.toJavaAwtColor(CssPsiColorUtil.getColorInClassicCss(terms[0]));
    double percentage = terms.length < 2 ? -1 : CssPsiColorUtil.getPercentageValue(terms[1].getText());
    String space = terms.length > 2 ? StringUtil.toLowerCase(terms[2].getText()) : "rgb";
    if (other == null || percentage == -1 || !List.of("rgb", "hsl", "hwb").contains(space)) return null;
    // from is the base's own array, so the loop below changes it in place.
    double[] from = space.equals("rgb") ? rgba : space.equals("hsl") ? hsl : hwb;
    double[] to = space.equals("rgb") ? new double[]{other.getRed() / 255.0, other.getGreen() / 255.0, other.getBlue() / 255.0}
                  : space.equals("hsl") ? CssPsiColorUtil.getHslByRgb(other.getRed(), other.getGreen(), other.getBlue())
                  : CssPsiColorUtil.getHwbByRgb(other.getRed(), other.getGreen(), other.getBlue());
    // Each of the first three components moves linearly: 0.2 towards 0.6 by 0.25 gives 0.3.
    for (int i = 0; i < 3; i++) from[i] += (to[i] - from[i]) * percentage;
    return space.equals("rgb") ? color(from, rgba[3]) : space.equals("hsl") ? fromHsl(from, rgba[3]) : fromHwb(from, rgba[3]);
  }

  /**
   * An empty or unknown operator replaces the current value.
   */
  private static double apply(@NotNull String op, double current, double value) {
    return switch (op) {
      case "+" -> current + value;
      case "-" -> current - value;
      case "*" -> current * value;
      default -> value;
    };
  }

  /**
   * Saturation and lightness are clamped before conversion; the hue is passed unclamped.
   */
  private static Color fromHsl(double[] hsl, double alpha) {
    return color(CssPsiColorUtil.getRgbByHsl(hsl[0], clamp(hsl[1]), clamp(hsl[2])), alpha);
  }

  private static Color fromHwb(double[] hwb, double alpha) {
    return color(CssPsiColorUtil.getRgbByHwb(hwb[0], clamp(hwb[1]), clamp(hwb[2])), alpha);
  }

  private static double clamp(double value) {
    return Math.max(0, Math.min(1, value));
  }

  private static Color color(double[] rgb, double alpha) {
    // Alpha is clamped and rounded: 0.5 gives 127.5, stored as 128.
    return CssPsiColorUtil.createColor(rgb[0], rgb[1], rgb[2], (int)Math.round(clamp(alpha) * 255));
  }
}
