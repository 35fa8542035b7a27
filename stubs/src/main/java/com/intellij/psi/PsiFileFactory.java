// Stand-in for the IDE platform's PsiFileFactory: PSI files made from text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LightVirtualFile;

import org.jetbrains.annotations.NotNull;

public class PsiFileFactory {
  private final PsiManager myManager;

  private PsiFileFactory(@NotNull Project project) {
    myManager = PsiManager.getInstance(project);
  }

  @NotNull
  public static PsiFileFactory getInstance(@NotNull Project project) {
    // A new factory on each call, while the platform returns the project's single service.
    return new PsiFileFactory(project);
  }

  public PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text) {
    Language language = ((LanguageFileType)fileType).getLanguage();
    return new FileViewProvider(myManager, new LightVirtualFile(name, fileType, text)).getPsi(language);
  }
}
