/*
 * PSI root for a file of the language: it ties the file's view provider to the language's single
 * instance and reports the language's file type.
 */
package org.dalledor.ide.lang.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.dalledor.ide.lang.DalleDorFileType;
import org.dalledor.ide.lang.DalleDorLanguage;
import org.jetbrains.annotations.NotNull;

public class DalleDorFile extends PsiFileBase {
  public DalleDorFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, DalleDorLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return DalleDorFileType.INSTANCE;
  }
}
