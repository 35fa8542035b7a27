// Stand-in for the IDE platform's Logger: writes warnings and errors to standard error.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Logger {
  private final String myCategory;

  private Logger(@NotNull String category) {
    myCategory = category;
  }

  @NotNull
  public static Logger getInstance(@NotNull Class<?> cl) {
    // The category is the simple class name here, while the platform's Logger uses the full class
    // name with a leading '#'.
    return new Logger(cl.getSimpleName());
  }

  @NotNull
  public static Logger getInstance(@NotNull String category) {
    return new Logger(category);
  }

  public void warn(String message) {
    System.err.println("WARN [" + myCategory + "] " + message);
  }

  public void error(String message, @Nullable Throwable t) {
    System.err.println("ERROR [" + myCategory + "] " + message);
    if (t != null) {
      t.printStackTrace();
    }
  }

  public boolean assertTrue(boolean value, @Nullable Object details) {
    if (!value) error("Assertion failed: " + details, null);
    return value;
  }

  public void error(@NotNull Throwable t) {
    error(t.getMessage(), t);
  }
}
