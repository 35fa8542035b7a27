package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.css.CssParser;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A declaration block, parsed when expanded: declarations and nested rules, with or without the
 * surrounding braces (a ruleset's block or a style attribute's value).
 */
public class CssDeclarationBlockElementType extends ILazyParseableElementType {
  public CssDeclarationBlockElementType(@NotNull String debugName) {
    super(debugName, CSSLanguage.INSTANCE);
  }

  @Override
  public ASTNode createNode(CharSequence text) {
    return new CssBlockImpl(this, text);
  }

  @Override
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    new CssParser().parseLight(this, builder);
  }
}
