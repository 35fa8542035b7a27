// Stand-in for the IDE platform's PsiDirectory: a directory of the project, where files are created.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.IncorrectOperationException;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myDirectory;

  PsiDirectory(@NotNull PsiManager manager, @NotNull VirtualFile directory) {
    myManager = manager;
    myDirectory = directory;
  }

  @NotNull
  public Project getProject() {
    return myManager.getProject();
  }

  /**
   * Creates an empty file on disk; fails when one of that name exists.
   */
  @NotNull
  public PsiFile createFile(@NotNull String name) throws IncorrectOperationException {
    File file = new File(myDirectory.toIoFile(), name);
    try {
      if (!file.createNewFile()) throw new IncorrectOperationException("File already exists: " + file);
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e.getMessage());
    }
    return myManager.findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
  }
}
