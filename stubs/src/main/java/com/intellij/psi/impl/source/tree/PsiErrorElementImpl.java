// Stand-in for the IDE platform's PsiErrorElementImpl: a syntax error with its description.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

import org.jetbrains.annotations.NotNull;

public class PsiErrorElementImpl extends CompositePsiElement implements PsiErrorElement {
  private final String myErrorDescription;

  public PsiErrorElementImpl(@NotNull String errorDescription) {
    super(TokenType.ERROR_ELEMENT);
    myErrorDescription = errorDescription;
  }

  @NotNull
  @Override
  public String getErrorDescription() {
    return myErrorDescription;
  }
}
