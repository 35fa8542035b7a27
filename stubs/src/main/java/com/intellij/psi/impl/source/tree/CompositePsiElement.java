// Stand-in for the IDE platform's CompositePsiElement: a composite node that is its own PSI.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public abstract class CompositePsiElement extends CompositeElement implements PsiElement {
  protected CompositePsiElement(@NotNull IElementType type) {
    super(type);
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
