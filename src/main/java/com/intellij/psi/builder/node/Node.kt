/*
 * Models syntax tree nodes that span a count of lexemes, as composites holding child nodes or
 * chameleons whose parse result is set later.
 */
package com.intellij.psi.builder.node

import com.intellij.psi.ITokenSequence
import com.intellij.psi.tree.IElementType

/**
 * Being sealed, every node is a Composite or a Chameleon, so a when over them needs no else
 * branch.
 */
sealed class Node(
  val lexCount: Int,
  val relStartLexemeIndex: Int,
  val elementType: IElementType,
  val errorMessage: String?
) {
  class Composite(
    lexCount: Int,
    relStartLexemeIndex: Int,
    elementType: IElementType,
    errorMessage: String?,
    val children: Array<Node>,
    val collapsed: Boolean
  ) : Node(lexCount, relStartLexemeIndex, elementType, errorMessage) {
    override fun toString(): String {
      return "Element($elementType)"
    }
  }

  /**
   * Unlike Composite, it holds no children of its own.
   */
  class Chameleon(
    lexCount: Int,
    relStartLexemeIndex: Int,
    elementType: IElementType,
    errorMessage: String?
  ) : Node(lexCount, relStartLexemeIndex, elementType, errorMessage) {
    // Text, tokens and resulting node of this chameleon; null until it is set
    var parsed: Triple<CharSequence, ITokenSequence, Node>? = null

    override fun toString(): String {
      return "Chameleon($elementType)"
    }
  }
}
