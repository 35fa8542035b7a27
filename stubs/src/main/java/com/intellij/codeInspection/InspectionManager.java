// Stand-in for the IDE platform's InspectionManager: makes problem descriptors (a project service).
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class InspectionManager {
  public static InspectionManager getInstance(Project project) {
    return project.getService(InspectionManager.class);
  }

  /**
   * A null range means the whole element.
   */
  public ProblemDescriptor createProblemDescriptor(PsiElement element, TextRange rangeInElement, String descriptionTemplate,
                                                   ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptor(element, rangeInElement != null ? rangeInElement : new TextRange(0, element.getTextLength()), highlightType, fixes);
  }
}
