package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssSelector extends CssElement {
  CssSimpleSelector @NotNull [] getSimpleSelectors();
}
