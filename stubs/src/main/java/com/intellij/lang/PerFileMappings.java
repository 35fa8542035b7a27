// Stand-in for the IDE platform's PerFileMappings: values mapped to a project's files and directories.
package com.intellij.lang;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface PerFileMappings<T> {
  @NotNull
  Map<VirtualFile, T> getMappings();

  void setMappings(@NotNull Map<VirtualFile, T> mappings);

  @NotNull
  List<T> getAvailableValues();
}
