/*
 * Tells the platform how to lex and parse CSS. Each call creates a fresh CssLexer or CssParser.
 * The root node type is CSS_FILE, and the whitespace and comment token sets come from
 * CssElementTypes.
 */
package com.intellij.lang.css;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssParser;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class CSSParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new CssLexer();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return CssElementTypes.CSS_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return CssElementTypes.WHITESPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return CssElementTypes.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // No CSS token type is reported as a string literal, so callers of this definition see none.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new CssParser();
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Every call throws, so no PSI element for a CSS node can be obtained through this definition;
    // createFile below behaves the same way for files.
    throw new IllegalStateException();
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    throw new IllegalStateException();
  }

  @Override
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // Any two adjacent tokens may be joined either with or without a space between them.
    return SpaceRequirements.MAY;
  }
}
