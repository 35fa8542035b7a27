// Stand-in for the IDE platform's WriteCommandAction: runs a change of files as one command (at once, here).
package com.intellij.openapi.command;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WriteCommandAction<T> {
  protected WriteCommandAction(@Nullable Project project, PsiFile @NotNull ... files) {
  }

  protected WriteCommandAction(@Nullable Project project, @Nullable String commandName, PsiFile @NotNull ... files) {
  }

  protected abstract void run(@NotNull Result<T> result) throws Throwable;

  /**
   * Runs the command; what it throws is reported, and the run result then holds no value.
   */
  @NotNull
  public RunResult<T> execute() {
    RunResult<T> result = new RunResult<>();
    try {
      run(result);
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
    return result;
  }

  public static void runWriteCommandAction(@Nullable Project project, @Nullable String commandName, @Nullable String groupId,
                                           @NotNull Runnable runnable, PsiFile @NotNull ... files) {
    runnable.run();
  }
}
