// Stand-in for the IDE platform's VfsUtilCore: paths between virtual files and java.io files.
package com.intellij.openapi.vfs;

import java.io.File;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VfsUtilCore {
  public static boolean isAncestor(@NotNull File ancestor, @NotNull File file, boolean strict) {
    Path ancestorPath = ancestor.toPath().toAbsolutePath().normalize();
    Path path = file.toPath().toAbsolutePath().normalize();
    return path.startsWith(ancestorPath) && !(strict && path.equals(ancestorPath));
  }

  @NotNull
  public static File virtualToIoFile(@NotNull VirtualFile file) {
    return file.toIoFile();
  }

  /**
   * The path of a file below an ancestor directory, or null when it is not below it.
   */
  @Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor, char separator) {
    Path ancestorPath = ancestor.toIoFile().toPath();
    Path path = file.toIoFile().toPath();
    if (!path.startsWith(ancestorPath)) return null;
    return ancestorPath.relativize(path).toString().replace(File.separatorChar, separator);
  }
}
