/*
 * Defines a reparseable element type for CSS stylesheet content. Parsing hands the builder to a
 * new CssParser's light parse, while node creation is delegated to the application's
 * CssElementSupplierService, and createInnerLexer supplies a CssLexer.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.ITokenSequence;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.css.CssParser;
import com.intellij.psi.css.impl.CssElementSupplierService;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.tree.IReparseableElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Element type for a CSS stylesheet whose contents are parsed lazily, using CssParser and
 * CssLexer.
 */
public class CssStylesheetLazyElementType extends IReparseableElementType {
  /**
   * Uses the fixed debug name CSS_LAZY_STYLESHEET; the two-argument constructor lets a caller
   * choose another.
   */
  public CssStylesheetLazyElementType(final Language language) {
    this("CSS_LAZY_STYLESHEET", language);
  }

  public CssStylesheetLazyElementType(@NonNls String debugName, final Language language) {
    super(debugName, language);
  }

  @Override
  public boolean isParsable(@NotNull ITokenSequence buffer, int startLexeme, int endLexeme) {
    // Every token range is accepted as reparseable, whatever tokens it holds.
    return true;
  }


  @Override
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    // A new parser is created for every call, so no parser state carries over between parses.
    new CssParser().parseLight(this, builder);
  }

  @Override
  public ASTNode createNode(CharSequence text) {
    // Looks the service up through the application, so this needs a running application.
    return ApplicationManager.getApplication().getService(CssElementSupplierService.class).getCssLazyStylesheetElement(text, this);
  }

  @Nullable
  @Override
  public Lexer createInnerLexer() {
    // Returns a new lexer on each call instead of sharing one instance.
    return new CssLexer();
  }
}
