// Stand-in for the IDE platform's InspectionManager: makes problem descriptors (a project service).
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionManager {
  public static InspectionManager getInstance(@NotNull Project project) {
    return project.getService(InspectionManager.class);
  }

  /**
   * A null range means the whole element.
   */
  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @Nullable TextRange rangeInElement,
                                                   @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                                                   boolean onTheFly, LocalQuickFix @NotNull ... fixes) {
    TextRange range = rangeInElement != null ? rangeInElement : new TextRange(0, element.getTextLength());
    return new ProblemDescriptor(element, range, highlightType, fixes);
  }
}
