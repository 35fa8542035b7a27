// Stand-in for the IDE platform's ModuleUtilCore: every element is in its project's one module.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  @Nullable
  public static Module findModuleForPsiElement(@Nullable PsiElement element) {
    return element == null ? null : ModuleManager.getInstance(element.getProject()).getModules()[0];
  }
}
