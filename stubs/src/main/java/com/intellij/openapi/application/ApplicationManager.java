// Stand-in for the IDE platform's ApplicationManager: gives the one application.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class ApplicationManager {
  private static final Application ourApplication = new Application();

  private ApplicationManager() {
  }

  @NotNull
  public static Application getApplication() {
    return ourApplication;
  }
}
