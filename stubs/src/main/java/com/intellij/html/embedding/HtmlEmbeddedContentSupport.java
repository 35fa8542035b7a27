// Stand-in for the IDE platform's HtmlEmbeddedContentSupport: a plug-in's source of embedded-content providers for the HTML lexer.
package com.intellij.html.embedding;

import com.intellij.lexer.BaseHtmlLexer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HtmlEmbeddedContentSupport {
  @NotNull
  List<HtmlEmbeddedContentProvider> createEmbeddedContentProviders(@NotNull BaseHtmlLexer lexer);
}
