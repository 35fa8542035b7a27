/*
 * The root element of a stylesheet, reached through CssFile.getStylesheet. It exposes the ruleset
 * list and an optional import list, namespaces looked up by an optional prefix, an optional
 * charset, and addRuleset, which is declared to throw IncorrectOperationException.
 */
package com.intellij.psi.css;

import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssStylesheet extends CssElement {
  @NotNull
  CssRulesetList getRulesetList();

  @Nullable
  CssImportList getImportList();

  /**
   * The rulesets for screen media, those of imported stylesheets first.
   */
  CssRuleset @NotNull [] getRulesets();

  CssRuleset @NotNull [] getRulesets(boolean allMedias);

  CssNamespace @NotNull [] getNamespaces();

  @Nullable
  CssNamespace getNamespace(@Nullable String prefix);

  @NotNull
  List<CssImport> getImports();

  @NotNull
  List<CssImport> getImports(boolean fromImportListOnly);

  CssRuleset addRuleset(@NotNull CssRuleset ruleset) throws IncorrectOperationException;

  @Nullable
  CssCharset getCharset();
}
