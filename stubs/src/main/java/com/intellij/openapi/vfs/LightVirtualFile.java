// Stand-in for the IDE platform's LightVirtualFile: a file that lives in memory only.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightVirtualFile extends VirtualFile {
  private final String myName;
  private final FileType myFileType;
  private final CharSequence myContent;

  public LightVirtualFile(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence content) {
    super(null);
    myName = name;
    myFileType = fileType;
    myContent = content;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getPath() {
    return "/" + myName;
  }

  @Nullable
  @Override
  public String getCanonicalPath() {
    return getPath();
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myFileType;
  }

  @Nullable
  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public VirtualFile @NotNull [] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    return null;
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    return myContent.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public long getModificationStamp() {
    // Always 0 here, while the platform's light file takes a stamp from a time counter and changes
    // it whenever its content is set.
    return 0;
  }
}
