/*
 * Tests the embedded CSS token types provider, named "css", whose element type is lazily
 * parseable. The first test lexes a stylesheet with the type's own inner lexer and parses it
 * directly into a MarkerPsiBuilder that spans every lexeme. It checks the chain from root to
 * ruleset list to ruleset. The second test places the type inside a host file through
 * CssParsingTest.parseHostFile and compares the whole debug tree, offsets included.
 */
package com.intellij.psi.css;

import com.intellij.lang.css.CSSParserDefinition;
import com.intellij.psi.ArrayTokenSequence;
import com.intellij.psi.DefaultPsiParser;
import com.intellij.psi.FleetPsiParser;
import com.intellij.psi.ITokenSequence;
import com.intellij.psi.builder.ASTMarkers;
import com.intellij.psi.builder.ASTMarkersKt;
import com.intellij.psi.builder.AstMarkerVisitorKt;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.builder.marker.MarkerPsiBuilder;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.ILazyParseableElementType;

import junit.framework.TestCase;

public class CssEmbeddedTokenTypesProviderTest extends TestCase {
  public void testLazyStylesheetParsesWithItsInnerLexer() {
    CssEmbeddedTokenTypesProvider provider = new CssEmbeddedTokenTypesProvider();
    assertEquals("css", provider.getName());
    ILazyParseableElementType type = (ILazyParseableElementType)provider.getElementType();

    String text = "p { margin: 0 }";
    ITokenSequence tokens = new ArrayTokenSequence.Builder(text, type.createInnerLexer()).performLexing();
    MarkerPsiBuilder builder =
      new MarkerPsiBuilder(text, tokens, CssElementTypes.WHITESPACES, CssElementTypes.COMMENTS, 0, tokens.getLexemeCount());
    type.parse(builder);

    ASTMarkers<?> markers = builder.getRoot();
    assertSame(type, markers.elementType(0));
    int rulesets = ASTMarkersKt.firstChild(markers, 0);
    assertSame(CssElementTypes.CSS_RULESET_LIST, markers.elementType(rulesets));
    int ruleset = ASTMarkersKt.firstChild(markers, rulesets);
    assertSame(CssElementTypes.CSS_RULESET, markers.elementType(ruleset));
    // "p { margin: 0 }" is a single ruleset, so that ruleset spans all the lexemes.
    assertEquals(tokens.getLexemeCount(), markers.lexemeCount(ruleset));
  }

  /**
   * A host file whose first token is followed by the lazy stylesheet: its nodes get offsets in the host's text, and the
   * error in the empty selector at its end is kept.
   */
  public void testLazyStylesheetTreeHasOffsetsInTheOuterText() {
    ILazyParseableElementType type = (ILazyParseableElementType)new CssEmbeddedTokenTypesProvider().getElementType();
    // The host parser keeps the CSS parser definition but replaces parse, so the file's first
    // token stays in the host and the rest collapses into the lazy type.
    FleetPsiParser host = new DefaultPsiParser(new CSSParserDefinition()) {
      @Override
      public void parse(FleetPsiBuilder<?> builder) {
        CssParsingTest.parseHostFile(builder, type, CssElementTypes.CSS_FILE);
      }
    };
    // For "x a,": "x" is 0..1, the space 1..2, and the lazy part "a," 2..4. The empty selector
    // after the comma is the zero-width range 4..4 and carries the errors.
    assertEquals("DUMMY_HOLDER(0..4)\n" +
                 "\tCSS_IDENT(0..1)\n" +
                 "\tWHITE_SPACE(1..2)\n" +
                 "\tCSS_LAZY_STYLESHEET(2..4)\n" +
                 "\t\tCSS_RULESET_LIST(2..4)\n" +
                 "\t\t\tCSS_RULESET(2..4)\n" +
                 "\t\t\t\tCSS_SELECTOR_LIST(2..4)\n" +
                 "\t\t\t\t\tCSS_SELECTOR(2..3)\n" +
                 "\t\t\t\t\t\tCSS_SIMPLE_SELECTOR(2..3)\n" +
                 "\t\t\t\t\t\t\tCSS_IDENT(2..3)\n" +
                 "\t\t\t\t\tCSS_COMMA(3..4)\n" +
                 "\t\t\t\t\tCSS_SELECTOR(4..4)\n" +
                 "\t\t\t\t\t\tERROR_ELEMENT(4..4)\n" +
                 "\t\t\t\tERROR_ELEMENT(4..4)\n",
                 AstMarkerVisitorKt.toDebugString(AstMarkerVisitorKt.parse(host, "x a,")));
  }
}
