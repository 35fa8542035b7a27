// Stand-in for the IDE platform's PsiDocumentManager: an editor's document is its file's text here, so it is always committed.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class PsiDocumentManager {
  private static final PsiDocumentManager ourInstance = new PsiDocumentManager();

  @NotNull
  public static PsiDocumentManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public void commitDocument(@NotNull Document document) {
  }
}
