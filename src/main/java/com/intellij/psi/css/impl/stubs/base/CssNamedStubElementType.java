package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a stub-based named element; it makes the element's PSI for a node.
 */
public class CssNamedStubElementType extends IStubElementType {
  private final Function<ASTNode, PsiElement> myPsiFactory;

  public CssNamedStubElementType(@NotNull String debugName, @NotNull Function<ASTNode, PsiElement> psiFactory) {
    super(debugName, CSSLanguage.INSTANCE);
    myPsiFactory = psiFactory;
  }

  @NotNull
  public PsiElement createElement(@NotNull ASTNode node) {
    return myPsiFactory.apply(node);
  }
}
