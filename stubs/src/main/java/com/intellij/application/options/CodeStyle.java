// Stand-in for the IDE platform's CodeStyle: one set of custom code-style settings per class, shared by all files.
package com.intellij.application.options;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class CodeStyle {
  private static final Map<Class<?>, CustomCodeStyleSettings> ourSettings = new ConcurrentHashMap<>();

  private CodeStyle() {
  }

  @NotNull
  public static <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull PsiFile file, @NotNull Class<T> settingsClass) {
    return settingsClass.cast(ourSettings.computeIfAbsent(settingsClass, c -> {
      try {
        return settingsClass.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }));
  }
}
