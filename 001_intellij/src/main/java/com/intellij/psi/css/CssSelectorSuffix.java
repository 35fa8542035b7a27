package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssSelectorSuffix extends CssElement {
  @NotNull
  CssSelectorSuffixType getType();

  @Nullable
  String getName();
}
