/*
 * Supplies quick fixes through an application service. The one fix here completes an @property
 * rule: on apply it climbs from the problem element to the enclosing rule, takes that rule's
 * block, asks the declaration utility which descriptors are absent, and appends each one.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssCustomPropertyAtRule;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CssFixFactory {
  public static CssFixFactory getInstance() {
    return ApplicationManager.getApplication().getService(CssFixFactory.class);
  }

  @NotNull
  public LocalQuickFix addDeclarationsForCustomProperty() {
    // A new fix object is made per call; it keeps no fields, so instances are interchangeable.
    return new AddDeclarationsForCustomPropertyFix();
  }

  /**
   * Adds the declarations an @property block lacks at its end, indented like its last declaration.
   */
  private static class AddDeclarationsForCustomPropertyFix implements LocalQuickFix {
    @NotNull
    @Override
    public String getFamilyName() {
      return CssBundle.message("css.inspections.invalid.custom.property.at.rule.declaration.fix");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      CssCustomPropertyAtRule rule = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), CssCustomPropertyAtRule.class);
      // getChildOfType returns null for a null parent, so a problem element outside any @property
      // rule ends at the null check below without changes.
      CssBlock block = PsiTreeUtil.getChildOfType(rule, CssBlock.class);
      if (block == null) return;
      // The quote comes from the code-style settings for the rule. The returned map keeps the
      // order syntax, inherits, initial-value, so declarations are appended in that order, and a
      // descriptor already present is not added again.
      CssInvalidCustomPropertyAtRuleDeclarationUtils.getAbsentDeclarations(block.getNode(), CssCodeStyleSettings.getLanguageSpecificQuote(rule))
        .forEach((name, value) -> block.addDeclaration(name, value, null));
    }
  }
}
