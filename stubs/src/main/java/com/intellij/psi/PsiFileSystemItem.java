// Stand-in for the IDE platform's PsiFileSystemItem: a file or directory as PSI.
package com.intellij.psi;

public interface PsiFileSystemItem extends PsiElement {
}
