// Stand-in for the IDE platform's EmbeddedTokenTypesProvider: names the element type of embedded code.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public interface EmbeddedTokenTypesProvider {
  String getName();

  IElementType getElementType();
}
