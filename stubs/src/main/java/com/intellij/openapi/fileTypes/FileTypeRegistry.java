// Stand-in for the IDE platform's FileTypeRegistry.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileTypeRegistry {
  private static final FileTypeRegistry ourInstance = new FileTypeRegistry();

  @NotNull
  public static FileTypeRegistry getInstance() {
    return ourInstance;
  }

  public boolean isFileOfType(@NotNull VirtualFile file, @NotNull FileType type) {
    return file.getFileType() == type;
  }
}
