/*
 * Registers CSS under the name "css" for embedding and maps that name to the CSS_LAZY_STYLESHEET
 * element type, which embedded CSS is built as.
 */
package com.intellij.psi.css;

import com.intellij.lexer.EmbeddedTokenTypesProvider;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class CssEmbeddedTokenTypesProvider implements EmbeddedTokenTypesProvider {
  @NotNull
  @Override
  public String getName() {
    return "css";
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return CssElementTypes.CSS_LAZY_STYLESHEET;
  }
}
