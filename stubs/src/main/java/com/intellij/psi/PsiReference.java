// Stand-in for the IDE platform's PsiReference: a reference from a range of an element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull
  PsiElement getElement();

  @NotNull
  TextRange getRangeInElement();

  @NotNull
  String getCanonicalText();

  boolean isSoft();
}
