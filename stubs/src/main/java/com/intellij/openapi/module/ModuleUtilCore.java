// Stand-in for the IDE platform's ModuleUtilCore: a project on a directory has no modules, so no element is in one.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  @Nullable
  public static Module findModuleForPsiElement(@Nullable PsiElement element) {
    return null;
  }
}
