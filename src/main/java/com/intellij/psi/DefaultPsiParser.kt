/*
 * Wraps a ParserDefinition as a FleetPsiParser: the parser, lexer and token sets are created once
 * at construction, and parse passes each builder to the light parser with the file node type.
 */
package com.intellij.psi

import com.intellij.lang.LightPsiParser
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiBuilder
import com.intellij.lexer.Lexer
import com.intellij.psi.builder.FleetPsiBuilder
import com.intellij.psi.tree.TokenSet

abstract class DefaultPsiParser(private val parserDefinition: ParserDefinition) : FleetPsiParser {

  /**
   * The definition's parser must implement LightPsiParser, or construction throws
   * ClassCastException.
   */
  private val parser = parserDefinition.createParser(null) as LightPsiParser

  override val lexer: Lexer = parserDefinition.createLexer(null)

  override val whitespaces: TokenSet = parserDefinition.getWhitespaceTokens()

  override val comments: TokenSet = parserDefinition.getCommentTokens()

  override fun parse(builder: FleetPsiBuilder<*>) {
    // The builder must also be a PsiBuilder, or this cast throws.
    return parser.parseLight(parserDefinition.fileNodeType, builder as PsiBuilder)
  }
}
