/*
 * A tree node holding a type and text offsets, which joins its parent's child list when built.
 */
package com.intellij.psi.builder

import com.intellij.psi.tree.IElementType

class Node(val elementType: IElementType,
           val startOffset: Int,
           val endOffset: Int,
           val parent: Node?) {
  val children: MutableList<Node> = mutableListOf()

  init {
    parent?.children?.add(this)
  }
}
