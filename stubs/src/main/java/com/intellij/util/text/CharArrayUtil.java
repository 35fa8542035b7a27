// Stand-in for the IDE platform's CharArrayUtil: searching character sequences.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public final class CharArrayUtil {
  private CharArrayUtil() {
  }

  public static int indexOf(@NotNull CharSequence buffer, @NotNull String pattern, int fromIndex) {
    return buffer.toString().indexOf(pattern, fromIndex);
  }
}
