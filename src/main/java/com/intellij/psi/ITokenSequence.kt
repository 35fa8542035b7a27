package com.intellij.psi

import com.intellij.psi.tree.IElementType

/**
 * The lexemes of a text: their types and start offsets.
 */
interface ITokenSequence {
  val lexemeCount: Int

  fun lexType(index: Int): IElementType

  /**
   * The start offset of a lexeme; at index == lexemeCount, the end of the text.
   */
  fun lexStart(index: Int): Int

  fun remap(index: Int, newType: IElementType)
}
