/*
 * Tests CSS embedded in HTML style attributes. The first test uses an example helper that
 * describes the declaration block parsed from a tag's style attribute, with offsets into the whole
 * HTML. The second runs a BaseHtmlLexer configured with CssHtmlEmbeddedContentSupport and lists
 * the tag and attribute of each embedment it finds.
 */
package com.intellij.psi.css;

import com.intellij.lexer.BaseHtmlLexer;

import java.util.ArrayList;
import java.util.List;

import examples.HtmlStyleAttributes;
import junit.framework.TestCase;

public class CssHtmlEmbeddedContentSupportTest extends TestCase {
  public void testStyleAttributeParsedAsDeclarationBlock() {
    // The offsets count from the start of the HTML: `<a href="#">` is 12 characters and `<p
    // style="` is 10 more, so "color" starts at 22.
    assertEquals("<p> style: CSS_DECLARATION_BLOCK, CSS\n" +
                 "CSS_DECLARATION_BLOCK(22..32)\n" +
                 "\tCSS_DECLARATION(22..32)\n" +
                 "\t\tCSS_IDENT(22..27)\n" +
                 "\t\tCSS_COLON(27..28)\n" +
                 "\t\tWHITE_SPACE(28..29)\n" +
                 "\t\tCSS_TERM_LIST(29..32)\n" +
                 "\t\t\tCSS_TERM(29..32)\n" +
                 "\t\t\t\tCSS_IDENT(29..32)\n",
                 HtmlStyleAttributes.describe("<a href=\"#\"><p style=\"color: red\">x</p></a>"));
  }

  public void testOnlyStyleAttributesAreTakenOnAnyTag() {
    BaseHtmlLexer lexer = new BaseHtmlLexer(List.of(new CssHtmlEmbeddedContentSupport()));
    List<String> taken = new ArrayList<>();
    for (BaseHtmlLexer.Embedment embedment : lexer.findEmbedments(
      "<svg style='a:b'><x-card title=\"c\" data-style=\"d\" style=e:f></x-card><p class=style styles=\"g\">")) {
      taken.add(embedment.tagName() + " " + embedment.attributeName());
    }
    // Only attributes named exactly "style" are taken, quoted or not, on any tag, including svg
    // and a custom element. "data-style", "styles", and the value "style" of a class attribute are
    // not.
    assertEquals(List.of("svg style", "x-card style"), taken);
  }
}
