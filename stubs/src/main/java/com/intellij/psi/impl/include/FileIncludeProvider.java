// Stand-in for the IDE platform's FileIncludeProvider: finds the files a file includes.
package com.intellij.psi.impl.include;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import com.intellij.util.indexing.FileContent;

import org.jetbrains.annotations.NotNull;

public abstract class FileIncludeProvider {
  @NotNull
  public abstract String getId();

  public abstract boolean acceptFile(VirtualFile file);

  public abstract void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> fileTypeSink);

  public abstract FileIncludeInfo @NotNull [] getIncludeInfos(FileContent content);
}
