/*
 * A ruleset whose selector list may be absent, while getSelectors never returns null; EMPTY_ARRAY
 * is shared.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssRuleset extends CssElement {
  CssRuleset[] EMPTY_ARRAY = new CssRuleset[0];

  @Nullable
  CssSelectorList getSelectorList();

  CssSelector @NotNull [] getSelectors();
}
