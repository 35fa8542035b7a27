// Stand-in for the IDE platform's CommonRefactoringUtil: an error hint in the editor, printed here.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonRefactoringUtil {
  public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title,
                                   @Nullable String helpId) {
    System.out.println("Error hint [" + title + "]: " + message);
  }
}
