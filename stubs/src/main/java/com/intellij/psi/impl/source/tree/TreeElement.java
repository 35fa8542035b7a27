// Stand-in for the IDE platform's TreeElement: a node linked to its parent and siblings.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  public int getStartOffset() {
    return myParent == null ? 0 : myParent.getStartOffset() + getStartOffsetInParent();
  }

  /**
   * The offset is summed from all earlier siblings on every call, with no cached value as the
   * platform keeps.
   */
  @Override
  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement sibling = myPrev; sibling != null; sibling = sibling.myPrev) {
      offset += sibling.getTextLength();
    }
    return offset;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return TextRange.from(getStartOffset(), getTextLength());
  }

  @Nullable
  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Nullable
  @Override
  public TreeElement getTreeNext() {
    return myNext;
  }

  @Nullable
  @Override
  public TreeElement getTreePrev() {
    return myPrev;
  }

  @Nullable
  @Override
  public ASTNode getFirstChildNode() {
    return null;
  }

  @Nullable
  @Override
  public ASTNode getLastChildNode() {
    return null;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    addChild(child, null);
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
