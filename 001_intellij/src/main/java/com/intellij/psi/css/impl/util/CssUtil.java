package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public final class CssUtil {
  private CssUtil() {
  }

  /**
   * The files whose stylesheets complete and resolve names for the element: all files of its project.
   */
  @NotNull
  public static GlobalSearchScope getCompletionAndResolvingScopeForElement(@NotNull PsiElement element) {
    return GlobalSearchScope.allScope(element.getProject());
  }
}
