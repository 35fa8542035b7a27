// Stand-in for the IDE platform's ProblemDescriptor: a problem on an element (or a range in it) with its fixes.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ProblemDescriptor {
  private final PsiElement myElement;
  private final TextRange myRangeInElement;
  private final String myDescription;
  private final ProblemHighlightType myHighlightType;
  private final LocalQuickFix[] myFixes;

  ProblemDescriptor(@NotNull PsiElement element, @NotNull TextRange rangeInElement, @NotNull String description,
                    @NotNull ProblemHighlightType highlightType, LocalQuickFix @NotNull [] fixes) {
    myElement = element;
    myRangeInElement = rangeInElement;
    myDescription = description;
    myHighlightType = highlightType;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  @NotNull
  public TextRange getTextRangeInElement() {
    return myRangeInElement;
  }

  @NotNull
  public String getDescriptionTemplate() {
    return myDescription;
  }

  @NotNull
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public LocalQuickFix @NotNull [] getFixes() {
    return myFixes;
  }
}
