// Stand-in for the IDE platform's IReparseableElementType: a lazy type that may be reparsed in place.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.ITokenSequence;

import org.jetbrains.annotations.NotNull;

public abstract class IReparseableElementType extends ILazyParseableElementType {
  public IReparseableElementType(@NotNull String debugName, Language language) {
    super(debugName, language);
  }

  public abstract boolean isParsable(@NotNull ITokenSequence buffer, int startLexeme, int endLexeme);
}
