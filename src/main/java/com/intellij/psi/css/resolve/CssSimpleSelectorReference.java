package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;

/**
 * The element name of a simple selector.
 */
public class CssSimpleSelectorReference extends PsiReferenceBase<PsiElement> {
  public CssSimpleSelectorReference(@NotNull PsiElement element) {
    super(element);
  }
}
