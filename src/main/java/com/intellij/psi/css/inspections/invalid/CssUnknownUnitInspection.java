/*
 * Reports CSS number terms whose unit is not recognized, placing the warning on the unit element
 * rather than on the whole term. The visitor checks each term's type and then walks its last
 * children to find the unit.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.inspections.CssBaseInspection;

import org.jetbrains.annotations.NotNull;

public class CssUnknownUnitInspection extends CssBaseInspection {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssTerm(CssTerm term) {
        // Only terms already typed as a number with an unknown unit are checked; all other terms
        // are skipped.
        if (term.getTermType() == CssTermTypes.NUMBER_WITH_UNKNOWN_UNIT) {
          // the unit is the last child of the number-with-unit element, which is the term's last child
          final PsiElement numberWithUnit = term.getLastChild();
          // A term or number element without children produces no report instead of a failure.
          if (numberWithUnit != null) {
            final PsiElement unitElement = numberWithUnit.getLastChild();
            if (unitElement != null) {
              // The message includes the unit's raw text, and the empty fix array means no quick
              // fix is offered.
              holder.registerProblem(unitElement,
                                     CssBundle.message("css.inspections.unknown.unit", unitElement.getText()),
                                     new LocalQuickFix[0]);
            }
          }
        }
      }
    };
  }
}
