// Stand-in for the IDE platform's IntroduceTargetChooser: prints the pop-up's items and picks the first.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.util.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IntroduceTargetChooser {
  public static <T> void showChooser(@NotNull Editor editor, @NotNull List<T> expressions, @NotNull Pass<T> callback,
                                     @NotNull Function<T, String> renderer, @NotNull String title) {
    System.out.println(title + ":");
    for (T expression : expressions) {
      System.out.println("  " + renderer.fun(expression));
    }
    callback.pass(expressions.get(0));
  }
}
