// Stand-in for the IDE platform's HtmlEmbedmentInfo: the element type and language of embedded content.
package com.intellij.html.embedding;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public interface HtmlEmbedmentInfo {
  @Nullable
  IElementType getElementType();

  @Nullable
  Language getLanguage();
}
