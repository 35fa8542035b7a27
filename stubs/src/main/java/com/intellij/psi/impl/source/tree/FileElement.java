// Stand-in for the IDE platform's FileElement: the root node of a file; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class FileElement extends LazyParseableElement {
  private final PsiFile myFile;

  public FileElement(@NotNull IElementType type, @NotNull CharSequence text, @NotNull PsiFile file) {
    super(type, text);
    myFile = file;
  }

  @Override
  public PsiElement getPsi() {
    return myFile;
  }
}
