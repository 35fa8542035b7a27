// Stand-in for the IDE platform's OptNumber: a number field bound to an option, with its bounds.
package com.intellij.codeInspection.options;

import org.jetbrains.annotations.NotNull;

public record OptNumber(@NotNull String bindId, @NotNull String label, int minValue, int maxValue) implements OptRegularComponent {
}
