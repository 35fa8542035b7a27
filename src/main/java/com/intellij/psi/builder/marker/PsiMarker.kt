package com.intellij.psi.builder.marker

import com.intellij.lang.LighterASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.WhitespacesAndCommentsBinder
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

/**
 * lexemeIndex and charIndex record where the marker starts.
 */
class PsiMarker(
  val production: Production,
  val lexemeIndex: Int,
  val charIndex: Int,
  val builder: MarkerPsiBuilder,
  val eventIndex: Int,
  val id: Int,
) : PsiBuilder.Marker, LighterASTNode {
  var type: IElementType? = null

  override fun toString(): String {
    return type?.toString() ?: "undone $id"
  }

  override fun getTokenType(): IElementType {
    // Throws until done, collapse or error has set the type.
    return type!!
  }

  override fun getStartOffset(): Int {
    return builder.tokenSequence.lexStart(lexemeIndex)
  }

  override fun getEndOffset(): Int {
    TODO("Not yet implemented")
  }

  override fun setCustomEdgeTokenBinders(left: WhitespacesAndCommentsBinder?, right: WhitespacesAndCommentsBinder?) {
    // ignore
  }

  override fun collapse(type: IElementType) {
    this.type = type
    // Ends at the builder's current lexeme, so whitespace not yet skipped stays outside.
    production.done(this, type, collapsed = true, null, null, builder.currentLexemeIndex, builder.currentLexeme.startChar)
  }

  override fun errorBefore(message: String, before: PsiBuilder.Marker) {
    type = TokenType.ERROR_ELEMENT
    production.done(
      this,
      TokenType.ERROR_ELEMENT,
      collapsed = false,
      errorMessage = message,
      before = before as PsiMarker,
      doneLexemeIndex = before.lexemeIndex,
      doneCharIndex = before.charIndex
    )
  }

  override fun drop() {
    production.drop(this)
  }

  override fun rollbackTo() {
    // Production state is unwound first, then the lexer returns to this marker's start.
    production.rollbackTo(this)
    builder.rollbackTo(lexemeIndex)
  }

  override fun done(type: IElementType) {
    this.type = type
    production.done(this, type, collapsed = false, null, null, builder.currentLexemeIndex, builder.currentLexeme.startChar)
  }

  override fun doneBefore(type: IElementType, before: PsiBuilder.Marker) {
    this.type = type
    production.done(this, type, collapsed = false, null, before = before as PsiMarker, before.lexemeIndex, before.charIndex)
  }

  override fun doneBefore(type: IElementType, before: PsiBuilder.Marker, errorMessage: String) {
    this.type = type
    production.done(this, type, collapsed = false, errorMessage, before as PsiMarker, before.lexemeIndex, before.charIndex)
  }

  override fun error(message: String) {
    type = TokenType.ERROR_ELEMENT
    production.done(this, TokenType.ERROR_ELEMENT, collapsed = false, message, null, builder.currentLexemeIndex, builder.currentLexeme.startChar)
  }

  override fun precede(): PsiBuilder.Marker {
    // The new marker starts where this one does, so it encloses it.
    return production.marker(this.lexemeIndex, charIndex, builder).also { m ->
      production.pushBefore(m, this)
    }
  }
}
