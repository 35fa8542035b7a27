package com.intellij.psi.builder.marker

import com.intellij.psi.TokenType
import com.intellij.psi.builder.ASTMarkers
import com.intellij.psi.tree.IElementType

/**
 * Records the parser's markers as a list of events in text order: a marker's start, a marker's
 * done and a builder error. The tree is built from that list by buildAST.
 */
class MarkerProductionImpl(private val startLexemeIndex: Int, private val endLexemeIndex: Int) : Production {
  private class Done(val marker: PsiMarker, val type: IElementType, val collapsed: Boolean, val errorMessage: String?,
                     val lexemeIndex: Int)

  private class Error(val lexemeIndex: Int, val message: String)

  private val events = ArrayList<Any>()
  private var nextId = 0

  override fun marker(currentLexemeIndex: Int, currentLexemeStart: Int, markerPsiBuilder: MarkerPsiBuilder): PsiMarker =
    PsiMarker(this, currentLexemeIndex, currentLexemeStart, markerPsiBuilder, events.size, nextId++)

  override fun push(marker: PsiMarker) {
    events.add(marker)
  }

  override fun pushBefore(psiMarker: PsiMarker, anchor: PsiMarker) {
    events.add(indexOf(anchor), psiMarker)
  }

  override fun drop(marker: PsiMarker) {
    events.removeAt(indexOf(marker))
  }

  override fun rollbackTo(psiMarker: PsiMarker) {
    events.subList(indexOf(psiMarker), events.size).clear()
  }

  override fun error(lexemeIndex: Int, messageText: String) {
    events.add(Error(lexemeIndex, messageText))
  }

  override fun done(psiMarker: PsiMarker, type: IElementType, collapsed: Boolean, errorMessage: String?, before: PsiMarker?,
                    doneLexemeIndex: Int, doneCharIndex: Int) {
    val done = Done(psiMarker, type, collapsed, errorMessage, doneLexemeIndex)
    if (before == null) events.add(done) else events.add(indexOf(before), done)
  }

  private fun indexOf(marker: PsiMarker): Int {
    val index = events.indexOfFirst { it === marker }
    check(index >= 0) { "Marker $marker is not in production" }
    return index
  }

  /**
   * Nests the done markers by the order of their events. The first marker is the root; it spans
   * every lexeme of the builder. An element ended before an anchor gives back the whitespace and
   * comments before that anchor. Markers never done are left out.
   */
  override fun buildAST(): ASTMarkers<*> {
    val doneMarkers = events.filterIsInstance<Done>().associateBy { it.marker }
    val table = MarkerTable()
    val open = ArrayDeque<Int>()
    for (event in events) {
      when (event) {
        is PsiMarker -> if (event in doneMarkers) {
          open.addLast(table.add(open.lastOrNull() ?: -1, event.lexemeIndex))
        }
        is Done -> {
          val node = open.removeLast()
          var end = event.lexemeIndex
          while (end > table.contentEnd[node] && event.marker.builder.isWhitespaceOrComment(event.marker.builder.tokenSequence.lexType(end - 1))) {
            end--
          }
          table.finish(node, end, event.type, event.collapsed, event.errorMessage)
        }
        is Error -> {
          // an error met before the whitespace that its element skipped still belongs inside it
          val parent = open.lastOrNull() ?: -1
          val index = if (parent >= 0) maxOf(event.lexemeIndex, table.start[parent]) else event.lexemeIndex
          table.finish(table.add(parent, index), index, TokenType.ERROR_ELEMENT, false, event.message)
        }
      }
    }
    if (table.size > 0) {
      table.start[0] = startLexemeIndex
      table.end[0] = endLexemeIndex
    }
    return table
  }

  private class MarkerTable : ASTMarkers<MarkerTable> {
    var size = 0
    val start = ArrayList<Int>()
    val end = ArrayList<Int>()
    /** Where the children end: a marker's end is not trimmed before it. */
    val contentEnd = ArrayList<Int>()
    private val parents = ArrayList<Int>()
    private val types = ArrayList<IElementType?>()
    private val collapsedFlags = ArrayList<Boolean>()
    private val errorMessages = ArrayList<String?>()
    private val descendants = ArrayList<Int>()

    fun add(parent: Int, startLexeme: Int): Int {
      start.add(startLexeme)
      end.add(startLexeme)
      contentEnd.add(startLexeme)
      parents.add(parent)
      types.add(null)
      collapsedFlags.add(false)
      errorMessages.add(null)
      descendants.add(0)
      var ancestor = parent
      while (ancestor >= 0) {
        descendants[ancestor]++
        ancestor = parents[ancestor]
      }
      return size++
    }

    fun finish(marker: Int, endLexeme: Int, type: IElementType, collapsed: Boolean, errorMessage: String?) {
      end[marker] = endLexeme
      if (parents[marker] >= 0) contentEnd[parents[marker]] = maxOf(contentEnd[parents[marker]], endLexeme)
      types[marker] = type
      collapsedFlags[marker] = collapsed
      errorMessages[marker] = errorMessage
    }

    override fun kind(marker: Int): Int = if (types[marker] == TokenType.ERROR_ELEMENT) 3 else 1

    override fun elementType(marker: Int): IElementType = types[marker]!!

    override fun lexemeCount(marker: Int): Int = end[marker] - start[marker]

    override fun lexemeRelOffset(marker: Int): Int {
      val parent = parents[marker]
      if (parent < 0) return 0
      var previous = -1
      var child = marker - 1
      // the previous sibling is the nearest earlier marker with the same parent
      while (child > parent) {
        if (parents[child] == parent) {
          previous = child
          break
        }
        child--
      }
      return start[marker] - if (previous >= 0) end[previous] else start[parent]
    }

    override fun collapsed(marker: Int): Boolean = collapsedFlags[marker]

    override fun errorMessage(marker: Int): String? = errorMessages[marker]

    override fun parent(marker: Int): Int = parents[marker]

    override fun descendantCount(marker: Int): Int = descendants[marker]
  }
}
