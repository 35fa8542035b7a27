// Stand-in for the IDE platform's OptPane: the description of an options panel and its controls.
package com.intellij.codeInspection.options;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public record OptPane(@NotNull List<OptRegularComponent> components) {
  @NotNull
  public static OptPane pane(OptRegularComponent @NotNull ... components) {
    return new OptPane(List.of(components));
  }

  @NotNull
  public static OptNumber number(@NotNull String bindId, @NotNull String label, int minValue, int maxValue) {
    return new OptNumber(bindId, label, minValue, maxValue);
  }
}
