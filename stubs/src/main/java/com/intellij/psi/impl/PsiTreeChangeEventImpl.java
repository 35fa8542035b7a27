// Stand-in for the IDE platform's PsiTreeChangeEventImpl: a change in a PSI tree (its file and the changed element).
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class PsiTreeChangeEventImpl {
  private PsiFile myFile;
  private PsiElement myChild;

  public PsiTreeChangeEventImpl(@NotNull PsiManager manager) {
  }

  public PsiFile getFile() {
    return myFile;
  }

  public void setFile(PsiFile file) {
    myFile = file;
  }

  public PsiElement getChild() {
    return myChild;
  }

  public void setChild(PsiElement child) {
    myChild = child;
  }
}
