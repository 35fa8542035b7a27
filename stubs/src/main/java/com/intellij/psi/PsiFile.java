// Stand-in for the IDE platform's PsiFile.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public interface PsiFile extends PsiFileSystemItem {
  @NotNull
  FileViewProvider getViewProvider();

  VirtualFile getVirtualFile();

  @NotNull
  FileType getFileType();

  @NotNull
  String getName();
}
