// Stand-in for the IDE platform's Project: a project on a directory.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public interface Project extends UserDataHolderEx {
  String getBasePath();

  VirtualFile getBaseDir();

  /**
   * One instance per project, made on first request as the application makes its services.
   */
  <T> T getService(@NotNull Class<T> serviceClass);

  default boolean isDisposed() {
    return false;
  }
}
