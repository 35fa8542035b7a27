package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssPseudoSelector extends CssSelectorSuffix {
  /**
   * The selectors in a functional pseudo-class's argument, e.g. in `:not(.a, .b)`; none otherwise.
   */
  CssSelector @NotNull [] getExpressionSelectors();
}
