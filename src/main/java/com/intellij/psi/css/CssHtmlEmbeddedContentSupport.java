/*
 * Lets the HTML lexer treat the value of a style attribute on any tag as embedded CSS. One
 * provider is created per lexer. It accepts every tag name, matches the attribute name "style"
 * through namesEqual, and hands the value over as a CSS_DECLARATION_BLOCK of CSSLanguage. For
 * example, in <div style="color: red"> the text color: red is lexed as a CSS declaration block.
 */
package com.intellij.psi.css;

import com.intellij.html.embedding.HtmlAttributeEmbeddedContentProvider;
import com.intellij.html.embedding.HtmlEmbeddedContentProvider;
import com.intellij.html.embedding.HtmlEmbeddedContentSupport;
import com.intellij.html.embedding.HtmlEmbedmentInfo;
import com.intellij.html.embedding.HtmlLanguageEmbedmentInfo;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lexer.BaseHtmlLexer;
import com.intellij.psi.css.impl.CssElementTypes;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssHtmlEmbeddedContentSupport implements HtmlEmbeddedContentSupport {
  @NotNull
  @Override
  public List<HtmlEmbeddedContentProvider> createEmbeddedContentProviders(@NotNull BaseHtmlLexer lexer) {
    return Collections.singletonList(new CssInlineEmbeddedContentProvider(lexer));
  }

  public static class CssInlineEmbeddedContentProvider extends HtmlAttributeEmbeddedContentProvider {
    CssInlineEmbeddedContentProvider(@NotNull BaseHtmlLexer lexer) {
      super(lexer);
    }

    @Nullable
    @Override
    protected HtmlEmbedmentInfo createEmbedmentInfo() {
      return new HtmlLanguageEmbedmentInfo(CssElementTypes.CSS_DECLARATION_BLOCK, CSSLanguage.INSTANCE);
    }

    @Override
    protected boolean isInterestedInTag(@NotNull CharSequence tagName) {
      // Accepts every tag, so style attributes are picked up on any element.
      return true;
    }

    @Override
    protected boolean isInterestedInAttribute(@NotNull CharSequence attributeName) {
      return namesEqual(attributeName, "style");
    }
  }
}
