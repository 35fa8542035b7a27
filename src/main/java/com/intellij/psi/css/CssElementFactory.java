/*
 * Builds CSS PSI from text by parsing a throwaway stylesheet and picking the wanted element out of
 * it. getInstance makes a new factory on every call.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssElementFactory {
  private final Project myProject;

  private CssElementFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static CssElementFactory getInstance(@NotNull Project project) {
    return new CssElementFactory(project);
  }

  /**
   * The value of a declaration with the given text, parsed in a small stylesheet.
   */
  @NotNull
  public CssTermList createPropertyValue(@NotNull String text, @Nullable Language dialect) {
    // The text becomes the value of a one-declaration rule, so "1px solid" is parsed as "a{x:1px
    // solid}".
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("dummy.css", CssFileType.INSTANCE, "a{x:" + text + "}");
    // The first term list in that tree is the declaration's value.
    return PsiTreeUtil.findChildOfType(file, CssTermList.class);
  }
}
