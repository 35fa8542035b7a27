// Stand-in for the IDE platform's CodeStyle: one set of custom code-style settings per class, shared by all files.
package com.intellij.application.options;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public final class CodeStyle {
  private CodeStyle() {
  }

  @NotNull
  public static <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull PsiFile file, @NotNull Class<T> settingsClass) {
    return ApplicationManager.getApplication().getService(settingsClass);
  }
}
