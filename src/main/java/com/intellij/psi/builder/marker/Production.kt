package com.intellij.psi.builder.marker

import com.intellij.psi.builder.ASTMarkers
import com.intellij.psi.tree.IElementType

interface Production {
  fun drop(marker: PsiMarker)
  fun error(lexemeIndex: Int, messageText: String)
  /**
   * doneLexemeIndex and doneCharIndex give the element's end, which is the anchor's start for the
   * before variants.
   */
  fun done(psiMarker: PsiMarker, type: IElementType, collapsed: Boolean, errorMessage: String?, before: PsiMarker?, doneLexemeIndex: Int, doneCharIndex: Int)
  fun rollbackTo(psiMarker: PsiMarker)
  fun pushBefore(psiMarker: PsiMarker, anchor: PsiMarker)
  fun marker(currentLexemeIndex: Int, currentLexemeStart: Int, markerPsiBuilder: MarkerPsiBuilder): PsiMarker
  fun push(marker: PsiMarker)
  fun buildAST(): ASTMarkers<*>
}
