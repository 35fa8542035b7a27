package com.intellij.psi.css;

import com.intellij.psi.ArrayTokenSequence;
import com.intellij.psi.ITokenSequence;
import com.intellij.psi.builder.ASTMarkers;
import com.intellij.psi.builder.ASTMarkersKt;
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
    assertEquals(tokens.getLexemeCount(), markers.lexemeCount(ruleset));
  }
}
