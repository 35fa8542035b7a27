// Stand-in for the IDE platform's FileUtilRt: file name helpers.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

public final class FileUtilRt {
  private FileUtilRt() {
  }

  @NotNull
  public static String getExtension(@NotNull String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 || fileName.indexOf('/', dot) >= 0 ? "" : fileName.substring(dot + 1);
  }
}
