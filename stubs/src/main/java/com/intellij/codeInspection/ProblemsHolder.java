// Stand-in for the IDE platform's ProblemsHolder: collects the problems an inspection's visitor reports in a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final InspectionManager myManager;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  /**
   * This stub ignores the file argument, unlike the platform's ProblemsHolder, which keeps it and
   * returns it from getFile.
   */
  public ProblemsHolder(InspectionManager manager, PsiFile file, boolean onTheFly) {
    myManager = manager;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(PsiElement element, String descriptionTemplate, LocalQuickFix... fixes) {
    registerProblem(element, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(PsiElement element, String descriptionTemplate, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, null, descriptionTemplate, highlightType, myOnTheFly, fixes));
  }

  public void registerProblem(ProblemDescriptor problemDescriptor) {
    myProblems.add(problemDescriptor);
  }

  public InspectionManager getManager() {
    return myManager;
  }

  public List<ProblemDescriptor> getResults() {
    return myProblems;
  }
}
