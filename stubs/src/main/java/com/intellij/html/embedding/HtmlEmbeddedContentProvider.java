// Stand-in for the IDE platform's HtmlEmbeddedContentProvider: tells the HTML lexer what an attribute's value embeds.
package com.intellij.html.embedding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HtmlEmbeddedContentProvider {
  /**
   * Called by the lexer for each attribute with a value in the current tag; null when the value is not taken.
   */
  @Nullable
  HtmlEmbedmentInfo handleAttribute(@NotNull CharSequence attributeName);
}
