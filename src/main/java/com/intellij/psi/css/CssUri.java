package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssUri extends CssElement {
  /**
   * The address inside url(...), unquoted.
   */
  @NotNull
  String getValue();

  /**
   * Puts a new address inside url(...), keeping the quotes; returns the new value element, or null when url() is empty.
   */
  @Nullable
  PsiElement setValue(@NotNull String value);
}
