// Stand-in for the IDE platform's Registry: a flag is on when the system property of its key is "true".
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

public final class Registry {
  private Registry() {
  }

  public static boolean is(@NotNull String key) {
    return Boolean.getBoolean(key);
  }
}
