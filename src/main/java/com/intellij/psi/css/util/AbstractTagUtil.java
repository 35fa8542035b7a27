package com.intellij.psi.css.util;

import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

public final class AbstractTagUtil {
  private AbstractTagUtil() {
  }

  /**
   * Whether names are case-sensitive in files of the type: in all but HTML files.
   */
  public static boolean isCaseSensitive(@NotNull FileType fileType) {
    return !"HTML".equals(fileType.getName());
  }
}
