// Stand-in for the IDE platform's HtmlAttributeEmbeddedContentProvider: embeds the values of chosen attributes of chosen tags.
package com.intellij.html.embedding;

import com.intellij.lexer.BaseHtmlLexer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HtmlAttributeEmbeddedContentProvider implements HtmlEmbeddedContentProvider {
  private final BaseHtmlLexer myLexer;

  protected HtmlAttributeEmbeddedContentProvider(@NotNull BaseHtmlLexer lexer) {
    myLexer = lexer;
  }

  @Nullable
  @Override
  public HtmlEmbedmentInfo handleAttribute(@NotNull CharSequence attributeName) {
    return isInterestedInTag(myLexer.getTagName()) && isInterestedInAttribute(attributeName) ? createEmbedmentInfo() : null;
  }

  @Nullable
  protected abstract HtmlEmbedmentInfo createEmbedmentInfo();

  protected abstract boolean isInterestedInTag(@NotNull CharSequence tagName);

  protected abstract boolean isInterestedInAttribute(@NotNull CharSequence attributeName);

  /**
   * HTML names are compared ignoring case.
   */
  protected boolean namesEqual(@NotNull CharSequence name1, @NotNull String name2) {
    // Case is always ignored in this stub; the platform compares names case-sensitively when its
    // lexer is case-sensitive.
    return name1.toString().equalsIgnoreCase(name2);
  }
}
