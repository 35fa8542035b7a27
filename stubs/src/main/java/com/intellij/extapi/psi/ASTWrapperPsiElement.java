// Stand-in for the IDE platform's ASTWrapperPsiElement: PSI that wraps a composite node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform class, which extends ASTDelegatePsiElement, this stub extends
 * UserDataHolderBase directly.
 */
public class ASTWrapperPsiElement extends UserDataHolderBase implements PsiElement {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(@NotNull ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Nullable
  protected PsiElement findChildByType(@NotNull IElementType type) {
    ASTNode child = getNode().findChildByType(type);
    return child == null ? null : child.getPsi();
  }

  @Nullable
  protected <T extends PsiElement> T findChildByClass(@NotNull Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myNode.getElementType() + ")";
  }
}
