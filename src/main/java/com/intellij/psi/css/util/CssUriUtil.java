package com.intellij.psi.css.util;

import com.intellij.psi.css.CssUri;
import com.intellij.util.io.URLUtil;

import org.jetbrains.annotations.Nullable;

public final class CssUriUtil {
  private CssUriUtil() {
  }

  public static boolean isDataUri(@Nullable CssUri uri) {
    // A null uri gives false before its value is read; otherwise the platform's data-URI test
    // decides.
    return uri != null && URLUtil.isDataUri(uri.getValue());
  }
}
