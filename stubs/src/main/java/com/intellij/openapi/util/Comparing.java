// Stand-in for the IDE platform's Comparing: null-safe comparisons.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

public final class Comparing {
  private Comparing() {
  }

  public static boolean strEqual(@Nullable String s1, @Nullable String s2) {
    return strEqual(s1, s2, true);
  }

  /**
   * Equal strings, with null equal to the empty string.
   */
  public static boolean strEqual(@Nullable String s1, @Nullable String s2, boolean caseSensitive) {
    String a = s1 == null ? "" : s1;
    String b = s2 == null ? "" : s2;
    return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }
}
