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
    // Always lowers the first character, while the platform's version leaves a string that starts
    // with two capitals, such as "URL", unchanged.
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
    // StringTokenizer splits at each single character of separators, while the platform's split
    // treats the whole separator as one string, so a separator such as ", " splits differently.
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

  @NotNull
  public static String notNullize(@Nullable String s) {
    return notNullize(s, "");
  }

  /**
   * Compares ignoring case, with runs of digits compared as numbers; ties are broken by plain comparison.
   */
  public static int naturalCompare(@Nullable String s1, @Nullable String s2) {
    if (s1 == null || s2 == null) return s1 == s2 ? 0 : s1 == null ? -1 : 1;
    int i = 0;
    int j = 0;
    while (i < s1.length() && j < s2.length()) {
      int diff;
      if (Character.isDigit(s1.charAt(i)) && Character.isDigit(s2.charAt(j))) {
        int end1 = i;
        int end2 = j;
        while (end1 < s1.length() && Character.isDigit(s1.charAt(end1))) end1++;
        while (end2 < s2.length() && Character.isDigit(s2.charAt(end2))) end2++;
        diff = new java.math.BigInteger(s1.substring(i, end1)).compareTo(new java.math.BigInteger(s2.substring(j, end2)));
        i = end1;
        j = end2;
      }
      else {
        diff = Character.compare(Character.toLowerCase(s1.charAt(i++)), Character.toLowerCase(s2.charAt(j++)));
      }
      if (diff != 0) return diff;
    }
    int rest = (s1.length() - i) - (s2.length() - j);
    return rest != 0 ? rest : s1.compareTo(s2);
  }

  @NotNull
  public static String join(@NotNull java.util.Collection<String> strings, @NotNull String separator) {
    return String.join(separator, strings);
  }

  @NotNull
  public static String replaceChar(@NotNull String buffer, char oldChar, char newChar) {
    return buffer.replace(oldChar, newChar);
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
    // Pairs are applied one after another, so text put in by an earlier pair can be replaced by a
    // later one; the platform's version replaces in one pass over the original text.
    for (int i = 0; i < from.size(); i++) text = text.replace(from.get(i), to.get(i));
    return text;
  }
}
