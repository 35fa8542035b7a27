// Stand-in for the IDE platform's VirtualFile: a file or directory on disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  private final File myFile;

  protected VirtualFile(@Nullable File file) {
    myFile = file;
  }

  @NotNull
  public String getName() {
    return myFile.getName();
  }

  /**
   * The absolute path with '/' separators.
   */
  @NotNull
  public String getPath() {
    return myFile.getAbsolutePath().replace(File.separatorChar, '/');
  }

  @Nullable
  public String getCanonicalPath() {
    try {
      return myFile.getCanonicalPath().replace(File.separatorChar, '/');
    }
    catch (IOException e) {
      return null;
    }
  }

  @Nullable
  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  @NotNull
  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  @Nullable
  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : LocalFileSystem.getInstance().findFileByIoFile(parent);
  }

  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  public VirtualFile @NotNull [] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return EMPTY_ARRAY;
    VirtualFile[] children = new VirtualFile[files.length];
    for (int i = 0; i < files.length; i++) {
      children[i] = LocalFileSystem.getInstance().findFileByIoFile(files[i]);
    }
    return children;
  }

  /**
   * The file at a path relative to this directory ("..", "." and "/" allowed), or null when it does not exist.
   */
  @Nullable
  public VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    File file = new File(myFile, relativePath);
    return file.exists() ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
  }

  public byte @NotNull [] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myFile.toPath());
  }

  public long getModificationStamp() {
    return myFile.lastModified();
  }

  @NotNull
  public File toIoFile() {
    return myFile;
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }

  public void setBinaryContent(byte @NotNull [] content) throws IOException {
    Files.write(myFile.toPath(), content);
  }
}
