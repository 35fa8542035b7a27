// Stand-in for the IDE platform's ProblemsHolder: collects the problems an inspection's visitor reports in a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProblemsHolder {
  private final InspectionManager myManager;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
    myManager = manager;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, LocalQuickFix @NotNull ... fixes) {
    registerProblem(element, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate,
                              @NotNull ProblemHighlightType highlightType, LocalQuickFix @NotNull ... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, null, descriptionTemplate, highlightType, myOnTheFly, fixes));
  }

  public void registerProblem(@NotNull ProblemDescriptor problemDescriptor) {
    myProblems.add(problemDescriptor);
  }

  @NotNull
  public InspectionManager getManager() {
    return myManager;
  }

  @NotNull
  public List<ProblemDescriptor> getResults() {
    return myProblems;
  }
}
