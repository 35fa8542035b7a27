// Stand-in for the IDE platform's HighlightDisplayKey: the key of a registered inspection.
package com.intellij.codeInsight.daemon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> ourKeys = new ConcurrentHashMap<>();
  private final String myName;

  private HighlightDisplayKey(@NotNull String name) {
    myName = name;
  }

  public static void register(@NotNull String name) {
    ourKeys.computeIfAbsent(name, HighlightDisplayKey::new);
  }

  public static HighlightDisplayKey find(@NotNull String name) {
    return ourKeys.get(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
