package com.intellij.psi.css.impl.util.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;

/**
 * An identifier or hash value of a declaration.
 */
public class CssIdentifierReference extends PsiReferenceBase<PsiElement> {
  public CssIdentifierReference(@NotNull PsiElement element) {
    super(element);
  }
}
