package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssRulesetList extends CssElement {
  /**
   * The rulesets of this list and of the media rules in it (only those for screen unless allMedias).
   */
  CssRuleset @NotNull [] getRulesets(boolean allMedias);

  CssAtRule @NotNull [] getAtRules();
}
