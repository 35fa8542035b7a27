// Stand-in for the IDE platform's MathUtil: clamping and comparing with a tolerance.
package com.intellij.util;

public final class MathUtil {
  private MathUtil() {
  }

  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * 0 when the values differ by less than eps, else -1 or 1.
   */
  public static int compare(double a, double b, double eps) {
    return Math.abs(a - b) < eps ? 0 : a < b ? -1 : 1;
  }
}
