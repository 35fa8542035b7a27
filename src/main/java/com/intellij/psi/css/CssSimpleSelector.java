package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssSimpleSelector extends CssElement {
  /**
   * The element name without a namespace prefix; empty when the selector names no element.
   */
  @NotNull
  String getElementName();

  CssSelectorSuffix @NotNull [] getSelectorSuffixes();

  /**
   * Whether a tag of the name matches: no element name, '*' or the name in any case.
   */
  boolean isTagNameMatch(@NotNull String tagName);
}
