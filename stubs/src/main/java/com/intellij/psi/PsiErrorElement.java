// Stand-in for the IDE platform's PsiErrorElement: a syntax error in the tree.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
