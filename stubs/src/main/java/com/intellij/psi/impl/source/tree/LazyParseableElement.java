// Stand-in for the IDE platform's LazyParseableElement: a node that parses its text on first access.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.psi.ArrayTokenSequence;
import com.intellij.psi.builder.ASTMarkers;
import com.intellij.psi.builder.ASTMarkersKt;
import com.intellij.psi.builder.marker.MarkerPsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The text is lexed with the type's inner lexer (else the language's lexer), parsed by the type
 * through a marker builder, and the markers become the children: composites, leaves, error
 * elements with their messages, and lazy nodes for lazy types.
 */
public class LazyParseableElement extends CompositeElement {
  private CharSequence myText;

  public LazyParseableElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text;
  }

  /**
   * Unlike the platform, which parses a chameleon through its type's parseContents, this stub
   * always lexes the text and runs the type's parse on a marker builder.
   */
  @Override
  protected void ensureParsed() {
    // Clearing the text marks the node parsed, so a later call returns at once without building
    // the children again.
    if (myText == null) return;
    CharSequence text = myText;
    myText = null;
    ILazyParseableElementType type = (ILazyParseableElementType)getElementType();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
    Lexer lexer = type.createInnerLexer();
    ArrayTokenSequence tokens = new ArrayTokenSequence.Builder(text, lexer != null ? lexer : definition.createLexer(null)).performLexing();
    MarkerPsiBuilder builder = new MarkerPsiBuilder(text, tokens, definition.getWhitespaceTokens(), definition.getCommentTokens(), 0,
                                                    tokens.getLexemeCount());
    type.parse(builder);
    new TreeBuilder(text, tokens, builder.getRoot()).build(this, 0, 0);
  }

  @NotNull
  @Override
  public String getText() {
    CharSequence text = myText;
    return text != null ? text.toString() : super.getText();
  }

  @Override
  public int getTextLength() {
    CharSequence text = myText;
    return text != null ? text.length() : super.getTextLength();
  }

  @NotNull
  @Override
  public ASTNode copyElement() {
    return ASTFactory.lazy((ILazyParseableElementType)getElementType(), getText());
  }

  private record TreeBuilder(CharSequence text, ArrayTokenSequence tokens, ASTMarkers<?> markers) {
    void build(CompositeElement node, int marker, int start) {
      int end = start + markers.lexemeCount(marker);
      int child = ASTMarkersKt.firstChild(markers, marker);
      int previousEnd = start;
      int i = start;
      while (i < end || child != -1) {
        if (child != -1 && previousEnd + markers.lexemeRelOffset(child) == i) {
          int childEnd = i + markers.lexemeCount(child);
          node.rawAddChild(createNode(child, i, childEnd));
          i = previousEnd = childEnd;
          child = ASTMarkersKt.nextSibling(markers, child);
        }
        else if (i < end) {
          node.rawAddChild(createLeaf(tokens.lexType(i), i, i + 1));
          i++;
        }
        else {
          break;
        }
      }
    }

    private TreeElement createNode(int marker, int start, int end) {
      IElementType type = markers.elementType(marker);
      if (markers.kind(marker) == 3) {
        PsiErrorElementImpl error = new PsiErrorElementImpl(markers.errorMessage(marker));
        build(error, marker, start);
        return error;
      }
      if (type instanceof ILazyParseableElementType) {
        return createLeaf(type, start, end);
      }
      CompositeElement composite = ASTFactory.composite(type);
      build(composite, marker, start);
      return composite;
    }

    private TreeElement createLeaf(IElementType type, int start, int end) {
      CharSequence leafText = text.subSequence(tokens.lexStart(start), tokens.lexStart(end));
      return type instanceof ILazyParseableElementType ? ASTFactory.lazy((ILazyParseableElementType)type, leafText)
                                                       : ASTFactory.leaf(type, leafText);
    }
  }
}
