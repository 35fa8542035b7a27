/*
 * Connects the platform to this language. It hands out a fresh lexer and parser for each request
 * and marks blanks, continuation commas and comments as tokens the builder skips. It also maps
 * each parsed node type to its PSI class and creates the file element.
 */
package org.dalledor.ide.lang;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.dalledor.ide.lang.psi.DalleDorFile;
import org.dalledor.ide.lang.psi.impl.DalleDorDirectiveImpl;
import org.dalledor.ide.lang.psi.impl.DalleDorDirectiveMethodImpl;
import org.dalledor.ide.lang.psi.impl.DalleDorExprImpl;
import org.dalledor.ide.lang.psi.impl.DalleDorKeywordInstructionImpl;
import org.dalledor.ide.lang.psi.impl.DalleDorStringLitImpl;
import org.jetbrains.annotations.NotNull;

public class DalleDorParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new DalleDorLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    // The parser keeps the builder and the stop words in fields, so each parse gets its own
    // instance.
    return new DalleDorParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return DalleDorElementTypes.FILE;
  }

  /**
   * Blanks, and a comma that continues its clause on the next line.
   */
  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    // Because the builder skips CONTINUATION, a comma that ends a line never reaches the parser.
    // The newline after it is already WHITE_SPACE, so the clause goes on across lines.
    return TokenSet.create(TokenType.WHITE_SPACE, DalleDorTokenTypes.CONTINUATION);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // Also skipped by the builder; the parser's atClauseStart relies on isWhitespaceOrComment to
    // step back over these.
    return DalleDorTokenTypes.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // Only closed strings count; UNCLOSED_STRING is left out.
    return TokenSet.create(DalleDorTokenTypes.STRING);
  }

  /**
   * The PSI of a node: the DalleDor* interfaces for directives, keyword instructions, string literals and
   * expressions, a plain wrapper for the rest.
   */
  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    // The first match wins. The three single types are tested before the two sets, and any other
    // type gets a plain wrapper.
    if (type == DalleDorElementTypes.DIRECTIVE) return new DalleDorDirectiveImpl(node);
    if (type == DalleDorElementTypes.METHOD_DIRECTIVE) return new DalleDorDirectiveMethodImpl(node);
    if (type == DalleDorElementTypes.STRING_LITERAL) return new DalleDorStringLitImpl(node);
    if (DalleDorElementTypes.KEYWORD_INSTRUCTIONS.contains(type)) return new DalleDorKeywordInstructionImpl(node);
    if (DalleDorElementTypes.EXPRESSIONS.contains(type)) return new DalleDorExprImpl(node);
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new DalleDorFile(viewProvider);
  }
}
