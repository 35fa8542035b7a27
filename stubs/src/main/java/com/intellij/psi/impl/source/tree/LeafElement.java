// Stand-in for the IDE platform's LeafElement: a token of the tree, holding its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LeafElement extends TreeElement {
  private final CharSequence myText;

  public LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text;
  }

  @NotNull
  @Override
  public String getText() {
    return myText.toString();
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Nullable
  @Override
  public ASTNode findLeafElementAt(int offset) {
    return 0 <= offset && offset < getTextLength() ? this : null;
  }

  @NotNull
  @Override
  public ASTNode copyElement() {
    return ASTFactory.leaf(getElementType(), myText);
  }

  /**
   * Puts a leaf of the same type with the given text in this leaf's place.
   */
  @NotNull
  public LeafElement replaceWithText(@NotNull String newText) {
    LeafElement leaf = ASTFactory.leaf(getElementType(), newText);
    getTreeParent().replaceChild(this, leaf);
    return leaf;
  }

  @Override
  public PsiElement getPsi() {
    return this instanceof PsiElement ? (PsiElement)this : null;
  }
}
