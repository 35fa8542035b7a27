// Stand-in for the IDE platform's VirtualFileWrapper: a file chosen in a save dialog, which may not exist yet.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileWrapper {
  private final File myFile;

  public VirtualFileWrapper(@NotNull File file) {
    myFile = file;
  }

  @NotNull
  public File getFile() {
    return myFile;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return getVirtualFile(false);
  }

  /**
   * The file, created empty first when asked and missing.
   */
  @Nullable
  public VirtualFile getVirtualFile(boolean createIfNotExist) {
    try {
      if (createIfNotExist && !myFile.exists()) myFile.createNewFile();
    }
    catch (IOException e) {
      return null;
    }
    return LocalFileSystem.getInstance().findFileByIoFile(myFile);
  }
}
