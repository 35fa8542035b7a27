/*
 * Runs CssParser2 as a light parser: parseLight first stores the builder in myBuilder, then parses
 * with root as the top node.
 */
package com.intellij.psi.css;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.tree.IElementType;

public class CssParser extends CssParser2 implements LightPsiParser {
  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
    myBuilder = builder;
    parse(root);
  }
}
