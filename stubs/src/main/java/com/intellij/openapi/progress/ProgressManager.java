// Stand-in for the IDE platform's ProgressManager: gives the progress indicator of the running task; runs a task "with progress" at once.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;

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

  /**
   * Runs the computation at once, in the calling thread.
   */
  public <T, E extends Exception> T runProcessWithProgressSynchronously(@NotNull ThrowableComputable<T, E> process, @NotNull String progressTitle,
                                                                       boolean canBeCanceled, @Nullable Project project) throws E {
    return process.compute();
  }
}
