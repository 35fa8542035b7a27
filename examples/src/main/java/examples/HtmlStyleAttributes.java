package examples;

import com.intellij.html.embedding.HtmlEmbedmentInfo;
import com.intellij.lang.css.CssPsiParser;
import com.intellij.lexer.BaseHtmlLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.FleetPsiParser;
import com.intellij.psi.builder.AstMarkerVisitorKt;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.builder.Node;
import com.intellij.psi.css.CssHtmlEmbeddedContentSupport;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lexes an HTML file with the CSS embedded-content support, and prints each attribute value it takes, parsed with the
 * embedment's element type, as a tree with offsets in the HTML file.
 * Usage: HtmlStyleAttributes &lt;file.html&gt;
 */
public class HtmlStyleAttributes {
  public static void main(String[] args) throws IOException {
    System.out.print(describe(Files.readString(Path.of(args[0]))));
  }

  @NotNull
  public static String describe(@NotNull String html) {
    StringBuilder out = new StringBuilder();
    BaseHtmlLexer lexer = new BaseHtmlLexer(List.of(new CssHtmlEmbeddedContentSupport()));
    for (BaseHtmlLexer.Embedment embedment : lexer.findEmbedments(html)) {
      HtmlEmbedmentInfo info = embedment.info();
      out.append('<').append(embedment.tagName()).append("> ").append(embedment.attributeName())
        .append(": ").append(info.getElementType()).append(", ").append(info.getLanguage().getID()).append('\n');
      String value = html.substring(embedment.startOffset(), embedment.endOffset());
      Node parsed = AstMarkerVisitorKt.parse(new EmbedmentParser((ILazyParseableElementType)info.getElementType()), value);
      // The parse's root holds what the embedment's type parsed: it is printed as that type, over the value.
      Node root = new Node(info.getElementType(), embedment.startOffset(), embedment.endOffset(), null);
      for (Node child : parsed.getChildren()) {
        shift(child, embedment.startOffset(), root);
      }
      out.append(AstMarkerVisitorKt.toDebugString(root));
    }
    return out.toString();
  }

  /**
   * A copy of the tree with its offsets moved from the value to the HTML file.
   */
  private static void shift(@NotNull Node node, int offset, @NotNull Node parent) {
    Node copy = new Node(node.getElementType(), node.getStartOffset() + offset, node.getEndOffset() + offset, parent);
    for (Node child : node.getChildren()) {
      shift(child, offset, copy);
    }
  }

  /**
   * The host's parse of an embedment: the CSS lexer's tokens, parsed by the embedment's lazy element type.
   */
  private static class EmbedmentParser implements FleetPsiParser {
    private final FleetPsiParser myCss = new CssPsiParser();
    private final ILazyParseableElementType myType;

    EmbedmentParser(@NotNull ILazyParseableElementType type) {
      myType = type;
    }

    @Override
    public void parse(@NotNull FleetPsiBuilder<?> builder) {
      myType.parse(builder);
    }

    @NotNull
    @Override
    public Lexer getLexer() {
      return myCss.getLexer();
    }

    @NotNull
    @Override
    public TokenSet getWhitespaces() {
      return myCss.getWhitespaces();
    }

    @NotNull
    @Override
    public TokenSet getComments() {
      return myCss.getComments();
    }
  }
}
