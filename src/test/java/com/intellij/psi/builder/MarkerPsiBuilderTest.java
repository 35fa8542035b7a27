/*
 * Tests MarkerPsiBuilder over text lexed by the CSS lexer, with whitespace and comments as the
 * skipped token sets. The first test builds a tree with mark, done, precede, rollback, doneBefore
 * and error, then reads it back through ASTMarkers by index: firstChild, nextSibling, elementType
 * and lexemeCount. The second test checks a builder limited to a range of lexemes.
 */
package com.intellij.psi.builder;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.ArrayTokenSequence;
import com.intellij.psi.ITokenSequence;
import com.intellij.psi.TokenType;
import com.intellij.psi.builder.marker.MarkerPsiBuilder;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.tree.IElementType;

import junit.framework.TestCase;

public class MarkerPsiBuilderTest extends TestCase {
  private static final IElementType OUTER = new IElementType("OUTER", null);
  private static final IElementType INNER = new IElementType("INNER", null);

  /**
   * start and count are lexeme indices; "a b c d" lexes into 7 lexemes, four identifiers with
   * whitespace between them.
   */
  private static MarkerPsiBuilder builder(String text, int start, int count) {
    ITokenSequence tokens = new ArrayTokenSequence.Builder(text, new CssLexer()).performLexing();
    return new MarkerPsiBuilder(text, tokens, CssElementTypes.WHITESPACES, CssElementTypes.COMMENTS, start, count);
  }

  public void testPrecedeRollbackAndDoneBefore() {
    MarkerPsiBuilder builder = builder("a b c d", 0, 7);
    PsiBuilder.Marker root = builder.mark();
    PsiBuilder.Marker inner = builder.mark();
    builder.advanceLexer();
    inner.done(INNER);
    // precede opens a marker that starts where the finished inner marker started, at "a", so the
    // outer node will wrap INNER.
    PsiBuilder.Marker outer = inner.precede();
    PsiBuilder.Marker attempt = builder.mark();
    builder.advanceLexer();
    // The rollback moves the builder back to where the attempt was opened, so "b" is the current
    // token again.
    attempt.rollbackTo();
    assertEquals("b", builder.getTokenText());
    builder.advanceLexer();
    PsiBuilder.Marker anchor = builder.mark();
    // The anchor was opened at "c", so the outer node ends just before it.
    outer.doneBefore(OUTER, anchor);
    anchor.drop();
    builder.error("trailing");
    while (!builder.eof()) builder.advanceLexer();
    root.done(CssElementTypes.CSS_TERM_LIST);

    ASTMarkers<?> markers = builder.getRoot();
    // Node 0 is the root, and it covers all 7 lexemes.
    assertEquals(7, markers.lexemeCount(0));
    int outerIndex = ASTMarkersKt.firstChild(markers, 0);
    assertSame(OUTER, markers.elementType(outerIndex));
    // "a b": the whitespace before the anchor stays outside
    assertEquals(3, markers.lexemeCount(outerIndex));
    assertSame(INNER, markers.elementType(ASTMarkersKt.firstChild(markers, outerIndex)));
    int error = ASTMarkersKt.nextSibling(markers, outerIndex);
    assertSame(TokenType.ERROR_ELEMENT, markers.elementType(error));
    assertEquals(3, markers.kind(error));
    assertEquals("trailing", markers.errorMessage(error));
    assertEquals(1, markers.lexemeRelOffset(error));
    // -1 means there is no further sibling, so the error is the root's last child.
    assertEquals(-1, ASTMarkersKt.nextSibling(markers, error));
  }

  public void testRootSpansTheWholeRangeOfAnInnerBuilder() {
    // Lexemes of "x  y z" are x, whitespace, y, whitespace, z; starting at index 2 with count 3
    // covers "y z", so the first token is "y".
    MarkerPsiBuilder builder = builder("x  y z", 2, 3);
    assertEquals("y", builder.getTokenText());
    PsiBuilder.Marker root = builder.mark();
    while (!builder.eof()) builder.advanceLexer();
    root.done(OUTER);
    // The offset is in the whole text, so the end of "z" is 6, not an offset relative to the
    // range.
    assertEquals(6, builder.getCurrentOffset());
    assertEquals(3, builder.getRoot().lexemeCount(0));
  }
}
