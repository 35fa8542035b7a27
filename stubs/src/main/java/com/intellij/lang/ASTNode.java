// Stand-in for the IDE platform's ASTNode: a node of a syntax tree.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode extends UserDataHolder {
  @NotNull
  IElementType getElementType();

  @NotNull
  String getText();

  int getStartOffset();

  int getStartOffsetInParent();

  int getTextLength();

  @NotNull
  TextRange getTextRange();

  @Nullable
  ASTNode getTreeParent();

  @Nullable
  ASTNode getFirstChildNode();

  @Nullable
  ASTNode getLastChildNode();

  @Nullable
  ASTNode getTreeNext();

  @Nullable
  ASTNode getTreePrev();

  @Nullable
  ASTNode findChildByType(@NotNull IElementType type);

  @Nullable
  ASTNode findLeafElementAt(int offset);

  void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore);

  void addChild(@NotNull ASTNode child);

  void removeChild(@NotNull ASTNode child);

  void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild);

  @NotNull
  ASTNode copyElement();

  PsiElement getPsi();
}
