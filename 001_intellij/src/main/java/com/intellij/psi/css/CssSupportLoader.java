package com.intellij.psi.css;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class CssSupportLoader {
  public static final LanguageFileType CSS_FILE_TYPE = CssFileType.INSTANCE;

  private CssSupportLoader() {
  }
}
