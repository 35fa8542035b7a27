// Stand-in for the IDE platform's PsiFile.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
}
