// Stand-in for the IDE platform's ASTFactory: makes the node for an element type.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILeafElementType;

import org.jetbrains.annotations.NotNull;

public final class ASTFactory {
  private ASTFactory() {
  }

  /**
   * Whitespace and comment tokens of the type's language become PsiWhiteSpace and PsiComment;
   * a type that makes its own leaf makes it; any other token is a plain leaf PSI.
   */
  @NotNull
  public static LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    Language language = type.getLanguage();
    ParserDefinition definition = language == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (type == TokenType.WHITE_SPACE || definition != null && definition.getWhitespaceTokens().contains(type)) {
      return new PsiWhiteSpaceImpl(type, text);
    }
    if (definition != null && definition.getCommentTokens().contains(type)) {
      return new PsiCommentImpl(type, text);
    }
    if (type instanceof ILeafElementType) {
      return (LeafElement)((ILeafElementType)type).createLeafNode(text);
    }
    return new LeafPsiElement(type, text);
  }

  @NotNull
  public static CompositeElement composite(@NotNull IElementType type) {
    return type instanceof ICompositeElementType ? (CompositeElement)((ICompositeElementType)type).createCompositeNode()
                                                 : new CompositeElement(type);
  }

  @NotNull
  public static TreeElement lazy(@NotNull ILazyParseableElementType type, @NotNull CharSequence text) {
    ASTNode node = type.createNode(text);
    return node != null ? (TreeElement)node : new LazyParseableElement(type, text);
  }
}
