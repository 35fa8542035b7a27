// Stand-in for the IDE platform's LocalInspectionTool: an inspection that visits a file's elements.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class LocalInspectionTool {
  /**
   * The class name without "Inspection", as the host names a tool that does not say.
   */
  @NotNull
  public String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  @NotNull
  public abstract PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly);
}
