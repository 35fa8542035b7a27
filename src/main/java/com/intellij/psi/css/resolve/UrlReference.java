package com.intellij.psi.css.resolve;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A web address, expected to name a file of the type when one is given.
 */
public class UrlReference extends PsiReferenceBase<PsiElement> {
  private final FileType myFileType;

  public UrlReference(@NotNull PsiElement element, @Nullable FileType fileType, boolean soft) {
    super(element, soft);
    myFileType = fileType;
  }

  @Nullable
  public FileType getFileType() {
    return myFileType;
  }
}
