package com.intellij.psi

import com.intellij.lexer.Lexer
import com.intellij.psi.builder.FleetPsiBuilder
import com.intellij.psi.tree.TokenSet

/**
 * A constituent of [ParserDefinition] for Fleet backend.
 */
interface FleetPsiParser {

  /**
   * Nothing is returned, so the parse result exists only in the given builder.
   */
  fun parse(builder: FleetPsiBuilder<*>)

  /**
   * See [ParserDefinition.createLexer].
   */
  val lexer: Lexer

  /**
   * See [ParserDefinition.getWhitespaceTokens].
   */
  val whitespaces: TokenSet

  /**
   * See [ParserDefinition.getCommentTokens].
   */
  val comments: TokenSet
}
