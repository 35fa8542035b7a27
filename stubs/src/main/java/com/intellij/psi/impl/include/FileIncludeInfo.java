// Stand-in for the IDE platform's FileIncludeInfo: the path of one included file.
package com.intellij.psi.impl.include;

import org.jetbrains.annotations.NotNull;

public class FileIncludeInfo {
  public static final FileIncludeInfo[] EMPTY = new FileIncludeInfo[0];

  public final String path;

  public FileIncludeInfo(@NotNull String path) {
    this.path = path;
  }
}
