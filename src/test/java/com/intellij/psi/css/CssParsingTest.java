package com.intellij.psi.css;

import com.intellij.lang.css.CSSParserDefinition;
import com.intellij.parser.ParsingTestCase;
import com.intellij.psi.tree.IElementType;

public class CssParsingTest extends ParsingTestCase {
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
}
