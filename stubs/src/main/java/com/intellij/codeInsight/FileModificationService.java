// Stand-in for the IDE platform's FileModificationService: may the file of an element be changed.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class FileModificationService {
  private static final FileModificationService ourInstance = new FileModificationService();

  @NotNull
  public static FileModificationService getInstance() {
    return ourInstance;
  }

  /**
   * False for an element of a read-only file on disk.
   */
  public boolean preparePsiElementForWrite(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    File ioFile = file == null || file.getVirtualFile() == null ? null : file.getVirtualFile().toIoFile();
    return ioFile == null || ioFile.canWrite();
  }
}
