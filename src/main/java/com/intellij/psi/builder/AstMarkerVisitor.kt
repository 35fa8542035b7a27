/*
 * Builds a tree of Node objects with text offsets by walking a marker tree from MarkerPsiBuilder
 * alongside the token sequence it was built over. visitTree recurses into child markers and makes
 * a leaf Node for every lexeme between them. Lazy-parseable markers and tokens go to
 * parseChameleon, which parses their range with a fresh builder and hands the result to a nested
 * visitor. Offsets come from lexeme starts plus textOffset, so a nested visitor over a substring
 * still reports offsets in the outermost text.
 */
package com.intellij.psi.builder

import com.intellij.psi.ArrayTokenSequence
import com.intellij.psi.builder.marker.MarkerPsiBuilder
import com.intellij.psi.tree.ILazyParseableElementType
import com.intellij.psi.tree.TokenSet

internal class AstMarkerVisitor(
  val root: ASTMarkers<*>,
  val whitespaces: TokenSet,
  val comments: TokenSet,
  val tokens: ArrayTokenSequence,
  val text: String,
  /** Where text starts in the outermost text; node offsets count from there. */
  val textOffset: Int = 0
) {
  /**
   * Adds nodes under parent for the marker currentMarker, whose first lexeme is startLexemeOffset.
   * Each child's lexemeRelOffset counts from the end of the previous child, or from the marker
   * start for the first child. For example, with the marker at lexeme 5 and a first child with rel
   * offset 2, the child starts at 7; if it spans 3 lexemes, the next sibling's rel offset counts
   * from 10.
   */
  fun visitTree(astMarkers: ASTMarkers<*>, startLexemeOffset: Int, currentMarker: Int, parent: Node) {
    // A collapsed lazy-parseable marker is parsed again as a whole, so its own child markers are
    // never walked.
    if (astMarkers.elementType(currentMarker) is ILazyParseableElementType && astMarkers.collapsed(currentMarker)) {
      val lexCount = astMarkers.lexemeCount(currentMarker)
      val type = astMarkers.elementType(currentMarker) as ILazyParseableElementType
      parseChameleon(startLexemeOffset, lexCount, type, parent)
      return
    }
    // Any kind other than 1 or 3 fails this check with IllegalStateException; a kind 3 marker adds
    // nothing below the node its caller already made.
    check(astMarkers.kind(currentMarker) == 1 || astMarkers.kind(currentMarker) == 3)
    if (astMarkers.kind(currentMarker) == 3) {
      return
    }
    val endLexemeIndex = getEndLexemeIndex(astMarkers, startLexemeOffset, currentMarker)
    var sibling = astMarkers.firstChild(currentMarker)
    var prevOffset = startLexemeOffset
    var i = startLexemeOffset
    while (i < endLexemeIndex) {
      // A child marker that begins at lexeme i takes all its lexemes, so the loop jumps past them
      // instead of making leaves.
      if (sibling != -1 && prevOffset + astMarkers.lexemeRelOffset(sibling) == i) {
        val childStartLexemeOffset = prevOffset + astMarkers.lexemeRelOffset(sibling)
        val childEndLexemeIndex = getEndLexemeIndex(astMarkers, childStartLexemeOffset, sibling)
        i = childEndLexemeIndex
        prevOffset = i
        val node = Node(astMarkers.elementType(sibling), offsetByLexemeIndex(childStartLexemeOffset),
                        offsetByLexemeIndex(childEndLexemeIndex), parent)
        visitTree(astMarkers, childStartLexemeOffset, sibling, node)
        sibling = astMarkers.nextSibling(sibling)
        continue
      }
      val elementType = tokens.lexType(i)
      val node = Node(elementType, offsetByLexemeIndex(i), offsetByLexemeIndex(i + 1), parent)
      // A lazy-parseable token is parsed further unless the parent already is that same type over
      // the same range, which keeps a chameleon's own token from being expanded again.
      if (tokens.lexType(i) is ILazyParseableElementType && (parent.elementType != node.elementType || parent.startOffset != node.startOffset || parent.endOffset != node.endOffset)) {
        parseChameleon(i, 1, tokens.lexType(i) as ILazyParseableElementType, node)
      }
      i++
    }

    // Markers still left after the last lexeme get zero-length nodes at offset i.
    while (sibling != -1) {
      val node = Node(astMarkers.elementType(sibling), offsetByLexemeIndex(i), offsetByLexemeIndex(i), parent)
      visitTree(astMarkers, i, sibling, node)
      sibling = astMarkers.nextSibling(sibling)
    }
  }

  /**
   * Parses lexCount lexemes starting at startLexemeTableIndex with the type's own parse and
   * attaches the resulting nodes under parent.
   */
  private fun parseChameleon(startLexemeTableIndex: Int, lexCount: Int, elementType: ILazyParseableElementType, parent: Node) {
    val innerLexer = elementType.createInnerLexer()
    val localTokens: ArrayTokenSequence
    val localText: String
    val lexemeChameleonStart: Int
    val chameleonOffset: Int
    // Without an inner lexer the chameleon is parsed over the outer token sequence
    val builder = if (innerLexer == null) {
      localTokens = tokens
      localText = text
      lexemeChameleonStart = startLexemeTableIndex
      chameleonOffset = textOffset
      MarkerPsiBuilder(text, tokens, whitespaces, comments, startLexemeTableIndex, lexCount)
    }
    else {
      val startOffset = offsetByLexemeIndex(startLexemeTableIndex)
      val endOffset = offsetByLexemeIndex(startLexemeTableIndex + lexCount)
      // Offsets are absolute but this.text begins at textOffset: with textOffset 100 and lexemes
      // at 120..130, this takes substring(20, 30).
      val chameleonText = this.text.substring(startOffset - textOffset, endOffset - textOffset)
      val chameleonTokens = ArrayTokenSequence.Builder(chameleonText, innerLexer).performLexing()
      localTokens = chameleonTokens
      localText = chameleonText
      // Inner tokens are indexed from zero over chameleonText, so nodes built inside add its start
      // to their offsets.
      lexemeChameleonStart = 0
      chameleonOffset = startOffset
      MarkerPsiBuilder(chameleonText, chameleonTokens, whitespaces, comments, 0, chameleonTokens.lexemeCount)
    }
    elementType.parse(builder)
    val markerRoot = builder.getRoot()
    val visitor = AstMarkerVisitor(markerRoot, whitespaces, comments, localTokens, localText, chameleonOffset)
    // The walk starts at marker 0, the builder's root.
    visitor.visitTree(markerRoot, lexemeChameleonStart, 0, parent)
  }

  /**
   * An index past lexemeCount maps to the end of text, and every result is shifted by textOffset
   * into outermost-text coordinates.
   */
  private fun offsetByLexemeIndex(i: Int): Int = textOffset + if (i > tokens.lexemeCount) {
    text.length
  }
  else {
    tokens.lexStart(i)
  }

  private fun getEndLexemeIndex(astMarkers: ASTMarkers<*>, startLexemeTableIndex: Int, currentMarker: Int): Int {
    return when (astMarkers.kind(currentMarker)) {
      // A marker ends lexemeCount lexemes after its start; any other kind throws
      // IllegalStateException.
      1, 3 -> startLexemeTableIndex + astMarkers.lexemeCount(currentMarker)
      else -> error("No default")
    }
  }

}
