// Stand-in for the IDE platform's ILazyParseableElementType: a type whose text is parsed on demand.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.builder.FleetPsiBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /**
   * Parses the lexemes the builder covers into one root marker of this type.
   */
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    PsiBuilder.Marker root = builder.mark();
    while (!builder.eof()) {
      builder.advanceLexer();
    }
    root.done(this);
  }

  /**
   * The node for a text of this type, or null for a plain lazily parsed node.
   */
  @Nullable
  public ASTNode createNode(CharSequence text) {
    return null;
  }

  /**
   * A lexer for the text of this element alone, or null to reuse the outer lexemes.
   */
  @Nullable
  public Lexer createInnerLexer() {
    return null;
  }
}
