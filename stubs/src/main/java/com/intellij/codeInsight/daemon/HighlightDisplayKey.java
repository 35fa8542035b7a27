// Stand-in for the IDE platform's HighlightDisplayKey: the key of an inspection, its short name.
package com.intellij.codeInsight.daemon;

public final class HighlightDisplayKey {
  private final String myName;

  private HighlightDisplayKey(String name) {
    myName = name;
  }

  public static HighlightDisplayKey find(String name) {
    return new HighlightDisplayKey(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
