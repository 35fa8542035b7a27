package com.intellij.psi.css;

import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public interface CssSelector extends CssElement {
  CssSimpleSelector @NotNull [] getSimpleSelectors();

  /**
   * Whether the selector refers to its parent rule with {@code &}.
   */
  boolean isAmpersandSelector();

  /**
   * This selector with each {@code &} replaced by one of its parent rule's selectors, for each of them in turn until the
   * processor returns false; none at the top level.
   */
  boolean processAmpersandEvaluatedSelectors(@NotNull Processor<? super CssSelector> processor);
}
