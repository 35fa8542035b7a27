// Stand-in for the IDE platform's LazyParseablePsiElement: a lazily parsed node that is its own PSI.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class LazyParseablePsiElement extends LazyParseableElement implements PsiElement {
  public LazyParseablePsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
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
