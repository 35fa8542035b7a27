// Stand-in for the IDE platform's ProgressManager: gives the progress indicator of the running task.
package com.intellij.openapi.progress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();

  @NotNull
  public static ProgressManager getInstance() {
    return ourInstance;
  }

  /**
   * Null: nothing in this host runs under a progress indicator.
   */
  @Nullable
  public ProgressIndicator getProgressIndicator() {
    return null;
  }
}
