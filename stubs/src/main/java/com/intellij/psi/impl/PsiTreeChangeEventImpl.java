// Stand-in for the IDE platform's PsiTreeChangeEventImpl: a change in a PSI tree (file, parent, child).
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class PsiTreeChangeEventImpl {
  private PsiFile myFile;
  private PsiElement myParent;
  private PsiElement myChild;

  public PsiTreeChangeEventImpl(@NotNull PsiManager manager) {
  }

  public PsiFile getFile() {
    return myFile;
  }

  public void setFile(PsiFile file) {
    myFile = file;
  }

  public PsiElement getParent() {
    return myParent;
  }

  public void setParent(PsiElement parent) {
    myParent = parent;
  }

  public PsiElement getChild() {
    return myChild;
  }

  public void setChild(PsiElement child) {
    myChild = child;
  }
}
