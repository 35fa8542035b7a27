package com.intellij.psi.css.impl.util.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;

/**
 * The name of a @keyframes rule in an animation declaration.
 */
public class CssKeyframesReference extends PsiReferenceBase<PsiElement> {
  public CssKeyframesReference(@NotNull PsiElement element) {
    super(element);
  }
}
