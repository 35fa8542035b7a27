package com.intellij.psi.builder.marker

import com.intellij.lang.ITokenTypeRemapper
import com.intellij.lang.LighterASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.TokenWrapper
import com.intellij.lang.WhitespaceSkippedCallback
import com.intellij.openapi.util.Key
import com.intellij.psi.ITokenSequence
import com.intellij.psi.TokenType
import com.intellij.psi.builder.ASTMarkers
import com.intellij.psi.builder.FleetPsiBuilder
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

/**
 * Builds marker output over lexemes [startLexemeIndex, endLexemeIndex) of tokenSequence.
 * Whitespace and comment tokens are skipped lazily before a token is read, before eof is checked
 * and before mark.
 */
class MarkerPsiBuilder private constructor(
  val text: CharSequence,
  val tokenSequence: ITokenSequence,
  val whitespaceTokens: TokenSet,
  var commentTokens: TokenSet,
  val production: MarkerProductionImpl,
  val startLexemeIndex: Int,
  val endLexemeIndex: Int,
) : FleetPsiBuilder<ASTMarkers<*>> {

  /**
   * Builds over the lexemeCount lexemes from startLexemeIndex.
   */
  constructor(text: CharSequence, tokenSequence: ITokenSequence, whitespaceTokens: TokenSet, commentTokens: TokenSet,
              startLexemeIndex: Int, lexemeCount: Int) :
    this(text, tokenSequence, whitespaceTokens, commentTokens, MarkerProductionImpl(startLexemeIndex, startLexemeIndex + lexemeCount),
         startLexemeIndex, startLexemeIndex + lexemeCount)

  private val myMap: MutableMap<Key<*>, Any?> = HashMap(0)

  var remapper: ITokenTypeRemapper? = null

  var currentLexemeIndex: Int = startLexemeIndex
  /**
   * An empty range gets a zero-width placeholder so currentLexeme is always set; eof() is then
   * true at once.
   */
  var currentLexeme: Lexeme = if (startLexemeIndex == endLexemeIndex) {
    Lexeme(TokenType.BAD_CHARACTER, 0, 0) // empty range
  }
  else {
    lexemeAt(startLexemeIndex)
  }

  /**
   * The end offset is the next lexeme's start, so tokenSequence must answer lexStart(index + 1),
   * including for the last lexeme in range.
   */
  fun lexemeAt(index: Int): Lexeme {
    return Lexeme(
      tokenSequence.lexType(index),
      tokenSequence.lexStart(index),
      tokenSequence.lexStart(index + 1)
    )
  }

  override fun getOriginalText(): CharSequence {
    return text
  }

  override fun getCurrentOffset(): Int {
    // Once the index reaches endLexemeIndex, currentLexeme still holds the last lexeme, so the end
    // offset is where the range ends.
    return if (eof()) {
      tokenSequence.lexStart(endLexemeIndex)
    }
    else {
      currentLexeme.startChar
    }
  }

  override fun advanceLexer() {
    // eof() skips whitespace first, so this steps past the next significant token rather than past
    // a skipped one.
    if (eof()) return
    currentLexemeIndex++
    updateCurrentLexeme()
  }

  override fun isWhitespaceOrComment(elementType: IElementType): Boolean {
    return elementType in whitespaceTokens || elementType in commentTokens
  }

  override fun <T : Any?> putUserData(key: Key<T>, value: T?) {
    // A null value removes the key, so the map never holds nulls.
    if (value != null) {
      myMap[key] = value
    }
    else {
      myMap.remove(key)
    }
  }

  override fun <T : Any?> getUserData(key: Key<T>): T? {
    @Suppress("UNCHECKED_CAST")
    return myMap[key] as T?
  }

  override fun lookAhead(steps: Int): IElementType? {
    // Counts only significant tokens: with [a, ws, b] and current a, lookAhead(0) is a and
    // lookAhead(1) is b. It reads stored types and does not call the remapper.
    var cur = shiftOverWhitespaceForward(currentLexemeIndex)
    repeat(steps) {
      cur = shiftOverWhitespaceForward(cur + 1)
    }
    return if (cur < endLexemeIndex) {
      lexemeAt(cur).tokenType
    }
    else {
      null
    }
  }

  private fun shiftOverWhitespaceForward(lexIndex: Int): Int {
    var index = lexIndex
    while (index < endLexemeIndex && isWhitespaceOrComment(lexemeAt(index).tokenType)) {
      index++
    }
    return index
  }

  override fun eof(): Boolean {
    skipWhitespace()
    return currentLexemeIndex == endLexemeIndex
  }

  override fun rawTokenTypeStart(steps: Int): Int {
    val lexIndex = currentLexemeIndex + steps
    // A negative index gives -1, and an index at or past the end gives the end of the range.
    return if (lexIndex < 0) -1 else tokenSequence.lexStart(minOf(lexIndex, endLexemeIndex))
  }

  override fun rawTokenIndex(): Int {
    return currentLexemeIndex
  }

  override fun error(messageText: String) {
    production.error(currentLexemeIndex, messageText)
  }

  override fun mark(): PsiBuilder.Marker {
    // Skipping first means a marker starts at the next significant token, leaving leading
    // whitespace outside it.
    skipWhitespace()
    return production.marker(currentLexemeIndex, currentLexeme.startChar, this).also {
      production.push(it)
    }
  }

  private fun skipWhitespace() {
    // Types pass through the remapper here, so a remapper can turn a token into whitespace or a
    // comment.
    while (currentLexemeIndex < endLexemeIndex && isWhitespaceOrComment(remapCurrentToken())) {
      currentLexemeIndex++
      updateCurrentLexeme()
    }
  }

  private fun updateCurrentLexeme() {
    // Past the end, the last lexeme is kept rather than read out of range.
    if (currentLexemeIndex < endLexemeIndex) {
      currentLexeme = lexemeAt(currentLexemeIndex)
    }
  }

  /**
   * Whitespace is not skipped here; the next eof() or mark() does it.
   */
  fun rollbackTo(lexemeIndex: Int) {
    currentLexemeIndex = lexemeIndex
    updateCurrentLexeme()
  }

  override fun setTokenTypeRemapper(remapper: ITokenTypeRemapper?) {
    this.remapper = remapper
  }

  private fun remapCurrentToken(): IElementType {
    remapper?.let {
      remapCurrentToken(it.filter(currentLexeme.tokenType, currentLexeme.startChar, currentLexeme.endChar, text))
    }
    return currentLexeme.tokenType
  }

  /**
   * The new type is written into tokenSequence too, so later lexemeAt calls see it.
   */
  override fun remapCurrentToken(type: IElementType) {
    currentLexeme.tokenType = type
    tokenSequence.remap(currentLexemeIndex, type)
  }

  override fun getTokenType(): IElementType? {
    return if (eof()) null else currentLexeme.tokenType
  }

  override fun getTokenText(): String? {
    return if (eof()) {
      null
    }
    else {
      // A TokenWrapper carries its own text instead of a slice of the source.
      when (val tokenType = getTokenType()) {
        is TokenWrapper -> tokenType.value
        else -> text.subSequence(currentLexeme.startChar, currentLexeme.endChar).toString()
      }
    }
  }

  override fun rawLookup(steps: Int): IElementType? {
    val lexIndex = currentLexemeIndex + steps
    return if (lexIndex < endLexemeIndex && lexIndex >= 0) {
      lexemeAt(lexIndex).tokenType
    }
    else {
      null
    }
  }

  override fun enforceCommentTokens(tokens: TokenSet) {
    commentTokens = tokens
  }

  override fun getRoot(): ASTMarkers<*> {
    return production.buildAST()
  }

  override fun setWhitespaceSkippedCallback(callback: WhitespaceSkippedCallback?) {
    TODO("Not yet implemented")
  }

  override fun setDebugMode(dbgMode: Boolean) {
    TODO("Not yet implemented")
  }

  override fun getLatestDoneMarker(): LighterASTNode? {
    TODO("Not yet implemented")
  }

  companion object {
    fun create(
      text: CharSequence,
      tokenSequence: ITokenSequence,
      whitespaceTokens: TokenSet,
      commentTokens: TokenSet,
      startLexemeIndex: Int,
      endLexemeIndex: Int,
    ): MarkerPsiBuilder {
      return MarkerPsiBuilder(
        text = text,
        tokenSequence = tokenSequence,
        whitespaceTokens = whitespaceTokens,
        commentTokens = commentTokens,
        production = MarkerProductionImpl(startLexemeIndex, endLexemeIndex),
        startLexemeIndex = startLexemeIndex,
        endLexemeIndex = endLexemeIndex,
      )
    }
  }
}
