/*
 * PSI root of a CSS file; it reports the CSS file type and gives access to the stylesheet element
 * directly under it.
 */
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFileImpl extends PsiFileBase implements CssFile {
  public CssFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, CSSLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    // Always returns the CSS file type, whatever the view provider's file is.
    return CssFileType.INSTANCE;
  }

  @Nullable
  @Override
  public CssStylesheet getStylesheet() {
    // Looks only at direct children, so a stylesheet nested deeper is not found and the result is
    // null.
    return PsiTreeUtil.getChildOfType(this, CssStylesheet.class);
  }
}
