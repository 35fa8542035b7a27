package com.intellij.psi.css;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;

public final class CssSupportLoader {
  public static final LanguageFileType CSS_FILE_TYPE = CssFileType.INSTANCE;

  private CssSupportLoader() {
  }

  /**
   * Whether the element is in an XML or HTML file, whose class and id names resolve to CSS.
   */
  public static boolean isInFileThatSupportsCssResolve(@NotNull PsiElement element) {
    return element.getContainingFile() instanceof XmlFile;
  }
}
