// Stand-in for the IDE platform's PsiElement.
package com.intellij.psi;

public interface PsiElement {
}
