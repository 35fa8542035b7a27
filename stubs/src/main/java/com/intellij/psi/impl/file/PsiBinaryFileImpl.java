// Stand-in for the IDE platform's PsiBinaryFileImpl: the PSI of a file of no language (an image, say), without a tree.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class PsiBinaryFileImpl extends UserDataHolderBase implements PsiFile {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiBinaryFileImpl(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    // The platform's binary file returns the view provider it was built with; here every call
    // throws.
    throw new UnsupportedOperationException("A binary file has no language view");
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myFile.getFileType();
  }

  @NotNull
  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  /**
   * Deletes the file on disk.
   */
  @Override
  public void delete() throws IncorrectOperationException {
    if (!myFile.toIoFile().delete()) throw new IncorrectOperationException("Cannot delete " + myFile);
  }
}
