// Stand-in for the IDE platform's ProblemDescriptor: a problem on an element (or a range in it) with its fixes.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class ProblemDescriptor {
  private final PsiElement myElement;
  private final TextRange myRangeInElement;
  private final ProblemHighlightType myHighlightType;
  private final LocalQuickFix[] myFixes;

  ProblemDescriptor(PsiElement element, TextRange rangeInElement, ProblemHighlightType highlightType, LocalQuickFix[] fixes) {
    myElement = element;
    myRangeInElement = rangeInElement;
    myHighlightType = highlightType;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  public TextRange getTextRangeInElement() {
    return myRangeInElement;
  }

  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
