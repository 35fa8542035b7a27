package com.intellij.psi.builder

import com.intellij.psi.tree.IElementType

/**
 * The markers of one parse in pre-order: marker 0 is the root, and a marker's descendants follow
 * it directly. T is the table's own type.
 */
interface ASTMarkers<T> {
  /**
   * 1 for an element, 3 for an error element (its content is not walked).
   */
  fun kind(marker: Int): Int

  fun elementType(marker: Int): IElementType

  fun lexemeCount(marker: Int): Int

  /**
   * Lexemes between the end of the previous sibling, or the parent's start for a first child,
   * and this marker's start.
   */
  fun lexemeRelOffset(marker: Int): Int

  fun collapsed(marker: Int): Boolean

  fun errorMessage(marker: Int): String?

  /**
   * The parent marker, or -1 for the root.
   */
  fun parent(marker: Int): Int

  fun descendantCount(marker: Int): Int
}

/**
 * The first child of the marker, or -1 when it has none.
 */
fun ASTMarkers<*>.firstChild(marker: Int): Int = if (descendantCount(marker) > 0) marker + 1 else -1

/**
 * The next sibling of the marker, or -1 when it is its parent's last child.
 */
fun ASTMarkers<*>.nextSibling(marker: Int): Int {
  val parent = parent(marker)
  val next = marker + descendantCount(marker) + 1
  return if (parent >= 0 && next <= parent + descendantCount(parent)) next else -1
}
