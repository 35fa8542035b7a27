/*
 * Gives the platform a shared CSS lexer, parser, file node type and comment tokens; subclasses
 * still supply the ParserDefinition members not overridden here.
 */
package com.intellij.psi.css

import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.impl.lexing.CssLexer
import com.intellij.psi.css.impl.parsing.CssParser2
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet

abstract class BasicCSSParserDefinition : ParserDefinition {

  /**
   * Each call builds a new lexer and ignores the possibly null project.
   */
  override fun createLexer(project: Project?): Lexer = CssLexer()

  override fun createParser(project: Project): PsiParser = CssParser2()

  override fun getFileNodeType(): IFileElementType = CssElementTypes.CSS_FILE

  override fun getCommentTokens(): TokenSet = CssElementTypes.COMMENTS

  /**
   * With an empty set, no CSS token counts as a string literal to the platform.
   */
  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY
}
