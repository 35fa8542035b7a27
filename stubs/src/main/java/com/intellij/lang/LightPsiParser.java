// Stand-in for the IDE platform's LightPsiParser: parses the builder's tokens under a root type.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
