// Stand-in for the IDE platform's HtmlLanguageEmbedmentInfo: an embedment of a given element type and language.
package com.intellij.html.embedding;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public class HtmlLanguageEmbedmentInfo implements HtmlEmbedmentInfo {
  private final IElementType myElementType;
  private final Language myLanguage;

  public HtmlLanguageEmbedmentInfo(@Nullable IElementType elementType, @Nullable Language language) {
    myElementType = elementType;
    myLanguage = language;
  }

  @Nullable
  @Override
  public IElementType getElementType() {
    return myElementType;
  }

  @Nullable
  @Override
  public Language getLanguage() {
    return myLanguage;
  }
}
