// Stand-in for the IDE platform's StringUtil: the string helpers the project calls.
package com.intellij.openapi.util.text;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtil {
  private StringUtil() {
  }

  @NotNull
  public static String decapitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  public static void repeatSymbol(@NotNull Appendable buffer, char symbol, int times) {
    try {
      for (int i = 0; i < times; i++) {
        buffer.append(symbol);
      }
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Contract("null -> null; !null -> !null")
  public static String toLowerCase(@Nullable String s) {
    return s == null ? null : s.toLowerCase(Locale.ROOT);
  }

  public static boolean startsWithChar(@Nullable CharSequence s, char prefix) {
    return s != null && s.length() != 0 && s.charAt(0) == prefix;
  }

  public static boolean containsWhitespaces(@Nullable CharSequence s) {
    if (s == null) return false;
    for (int i = 0; i < s.length(); i++) {
      if (Character.isWhitespace(s.charAt(i))) return true;
    }
    return false;
  }

  /**
   * The non-empty parts of the text between any of the separator characters.
   */
  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separators) {
    List<String> parts = new ArrayList<>();
    StringTokenizer tokenizer = new StringTokenizer(s, separators);
    while (tokenizer.hasMoreTokens()) parts.add(tokenizer.nextToken());
    return parts;
  }

  @NotNull
  public static String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s == null ? defaultValue : s;
  }

  @NotNull
  public static String wrapWithDoubleQuote(@NotNull String s) {
    return "\"" + s + "\"";
  }

  public static boolean endsWithChar(@Nullable CharSequence s, char suffix) {
    return s != null && s.length() != 0 && s.charAt(s.length() - 1) == suffix;
  }

  public static int parseInt(@Nullable String string, int defaultValue) {
    try {
      return Integer.parseInt(string);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static double parseDouble(@Nullable String string, double defaultValue) {
    try {
      return Double.parseDouble(string);
    }
    catch (NumberFormatException | NullPointerException e) {
      return defaultValue;
    }
  }

  @NotNull
  public static String trimEnd(@NotNull String s, @NotNull String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  @Contract("null -> null; !null -> !null")
  public static String toUpperCase(@Nullable String s) {
    return s == null ? null : s.toUpperCase(Locale.ROOT);
  }

  @NotNull
  public static String replace(@NotNull String text, @NotNull List<String> from, @NotNull List<String> to) {
    for (int i = 0; i < from.size(); i++) text = text.replace(from.get(i), to.get(i));
    return text;
  }
}
