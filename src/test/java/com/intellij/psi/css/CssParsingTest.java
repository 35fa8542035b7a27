package com.intellij.psi.css;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.css.CSSParserDefinition;
import com.intellij.parser.ParsingTestCase;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

public class CssParsingTest extends ParsingTestCase {
  private boolean myEmbedded;

  public CssParsingTest() {
    super(new CSSParserDefinition(), "parsing", "css", true);
  }

  @Override
  protected String prepareExpectedLine(String line) {
    return line.stripTrailing();
  }

  @Override
  protected boolean shouldIgnoreNode(IElementType elementType) {
    return false;
  }

  public void testRulesets() {
    doTest(true);
  }

  public void testAtRules() {
    doTest(true);
  }

  public void testRecovery() {
    doTest(false);
  }

  /**
   * The input starts with blank lines; its file holds a first token, then the rest as one lazy stylesheet, lexed
   * with its own lexer, whose declaration blocks are chameleons over that stylesheet's tokens.
   */
  public void testEmbeddedStylesheet() {
    myEmbedded = true;
    doTest(true);
  }

  @Override
  protected void parseAst(FleetPsiBuilder<?> builder, ILazyParseableElementType root) {
    if (!myEmbedded || root != CssElementTypes.CSS_FILE) {
      super.parseAst(builder, root);
      return;
    }
    parseHostFile(builder, CssElementTypes.CSS_LAZY_STYLESHEET, root);
  }

  /**
   * A host's file: its first token, then the rest collapsed into the lazy stylesheet type.
   */
  static void parseHostFile(PsiBuilder builder, IElementType stylesheetType, IElementType fileType) {
    PsiBuilder.Marker file = builder.mark();
    builder.advanceLexer();
    PsiBuilder.Marker stylesheet = builder.mark();
    while (!builder.eof()) builder.advanceLexer();
    stylesheet.collapse(stylesheetType);
    file.done(fileType);
  }
}
