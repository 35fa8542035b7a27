// Stand-in for the IDE platform's LocalFileSystem: one VirtualFile per file on disk.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  private final Map<String, VirtualFile> myFiles = new ConcurrentHashMap<>();

  @NotNull
  public static LocalFileSystem getInstance() {
    return ourInstance;
  }

  @Nullable
  public VirtualFile findFileByIoFile(@NotNull File file) {
    if (!file.exists()) return null;
    try {
      File canonical = file.getCanonicalFile();
      return myFiles.computeIfAbsent(canonical.getPath(), path -> new VirtualFile(canonical));
    }
    catch (IOException e) {
      return null;
    }
  }
}
