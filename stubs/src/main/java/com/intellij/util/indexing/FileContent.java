// Stand-in for the IDE platform's FileContent: a file as the indexer hands it over (file, text, PSI).
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class FileContent {
  private final PsiFile myPsiFile;

  public FileContent(@NotNull PsiFile psiFile) {
    myPsiFile = psiFile;
  }

  @NotNull
  public VirtualFile getFile() {
    return myPsiFile.getVirtualFile();
  }

  @NotNull
  public CharSequence getContentAsText() {
    return myPsiFile.getViewProvider().getContents();
  }

  @NotNull
  public PsiFile getPsiFile() {
    return myPsiFile;
  }
}
