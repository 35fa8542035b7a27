// Stand-in for the IDE platform's BaseHtmlLexer: finds the tags of an HTML text and their attributes, and asks the embedded-content providers about each attribute value.
package com.intellij.lexer;

import com.intellij.html.embedding.HtmlEmbeddedContentProvider;
import com.intellij.html.embedding.HtmlEmbeddedContentSupport;
import com.intellij.html.embedding.HtmlEmbedmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class BaseHtmlLexer {
  private final List<HtmlEmbeddedContentProvider> myProviders = new ArrayList<>();
  private String myTagName = "";

  public BaseHtmlLexer(@NotNull List<? extends HtmlEmbeddedContentSupport> supports) {
    for (HtmlEmbeddedContentSupport support : supports) {
      myProviders.addAll(support.createEmbeddedContentProviders(this));
    }
  }

  /**
   * The name of the tag being lexed, as written.
   */
  @NotNull
  public CharSequence getTagName() {
    return myTagName;
  }

  /**
   * Lexes the text and returns, in text order, the attribute values a provider takes (the first that takes one).
   * Comments, end tags, declarations and the raw text of script and style elements hold no attributes.
   */
  @NotNull
  public List<Embedment> findEmbedments(@NotNull CharSequence text) {
    String s = text.toString();
    List<Embedment> result = new ArrayList<>();
    int i = 0;
    while ((i = s.indexOf('<', i)) >= 0 && i + 1 < s.length()) {
      char next = s.charAt(i + 1);
      if (s.startsWith("<!--", i)) {
        i = endOf(s, s.indexOf("-->", i + 4), 3);
      }
      else if (Character.isLetter(next)) {
        i = lexTag(s, i + 1, result);
      }
      else if (next == '/' || next == '!' || next == '?') {
        i = endOf(s, s.indexOf('>', i), 1);
      }
      else {
        i++;
      }
    }
    return result;
  }

  private int lexTag(@NotNull String s, int start, @NotNull List<Embedment> result) {
    int i = nameEnd(s, start);
    myTagName = s.substring(start, i);
    while ((i = skipWhitespace(s, i)) < s.length() && s.charAt(i) != '>') {
      if (s.charAt(i) == '/') {
        i++;
        continue;
      }
      int nameStart = i;
      i = nameEnd(s, i + 1);
      String name = s.substring(nameStart, i);
      i = skipWhitespace(s, i);
      if (i == s.length() || s.charAt(i) != '=') continue;
      i = skipWhitespace(s, i + 1);
      int valueStart;
      int valueEnd;
      if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
        valueStart = i + 1;
        valueEnd = s.indexOf(s.charAt(i), valueStart);
        if (valueEnd < 0) valueEnd = s.length();
        i = Math.min(valueEnd + 1, s.length());
      }
      else {
        valueStart = i;
        while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '>') i++;
        valueEnd = i;
      }
      for (HtmlEmbeddedContentProvider provider : myProviders) {
        HtmlEmbedmentInfo info = provider.handleAttribute(name);
        if (info != null) {
          result.add(new Embedment(myTagName, name, valueStart, valueEnd, info));
          break;
        }
      }
    }
    i++;
    String tag = myTagName.toLowerCase(Locale.ROOT);
    if (tag.equals("script") || tag.equals("style")) {
      i = endOf(s, s.toLowerCase(Locale.ROOT).indexOf("</" + tag, i), 0);
    }
    return i;
  }

  private static int nameEnd(@NotNull String s, int i) {
    while (i < s.length() && "/>=".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
    return i;
  }

  private static int skipWhitespace(@NotNull String s, int i) {
    while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    return i;
  }

  private static int endOf(@NotNull String s, int found, int length) {
    return found < 0 ? s.length() : found + length;
  }

  /**
   * An attribute value [startOffset, endOffset) of the text, without its quotes, and what it embeds.
   */
  public record Embedment(@NotNull String tagName, @NotNull String attributeName, int startOffset, int endOffset,
                          @NotNull HtmlEmbedmentInfo info) {
  }
}
