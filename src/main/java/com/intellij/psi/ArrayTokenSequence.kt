/*
 * Holds a lexed text as two parallel arrays, token types and start offsets, filled once by
 * Builder. The starts array has one entry more than types, so lexeme i ends at lexStart(i + 1).
 * remap swaps a lexeme's type in place and leaves its offsets alone.
 */
package com.intellij.psi

import com.intellij.lexer.Lexer
import com.intellij.psi.tree.IElementType

class ArrayTokenSequence private constructor(
  private val types: Array<IElementType>,
  private val starts: IntArray,
) : ITokenSequence {
  override val lexemeCount: Int
    get() = types.size

  override fun lexType(index: Int): IElementType = types[index]

  override fun lexStart(index: Int): Int = starts[index]

  override fun remap(index: Int, newType: IElementType) {
    types[index] = newType
  }

  /**
   * Runs the lexer over the whole text; each lexeme ends where the next one starts.
   */
  class Builder(private val text: CharSequence, private val lexer: Lexer) {
    fun performLexing(): ArrayTokenSequence {
      val types = ArrayList<IElementType>()
      val starts = ArrayList<Int>()
      lexer.start(text, 0, text.length, 0)
      while (true) {
        val type = lexer.tokenType ?: break
        types.add(type)
        starts.add(lexer.tokenStart)
        lexer.advance()
      }
      // Sentinel past the last lexeme, so lexStart(lexemeCount) gives the text length, even for
      // empty text with no lexemes.
      starts.add(text.length)
      return ArrayTokenSequence(types.toTypedArray(), starts.toIntArray())
    }
  }
}
