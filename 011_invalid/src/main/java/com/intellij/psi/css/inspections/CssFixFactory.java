package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssCustomPropertyAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CssFixFactory {
  public static CssFixFactory getInstance() {
    return ApplicationManager.getApplication().getService(CssFixFactory.class);
  }

  @NotNull
  public LocalQuickFix addDeclarationsForCustomProperty() {
    return new AddDeclarationsForCustomPropertyFix();
  }

  /**
   * Adds the declarations an @property block lacks at its end, spaced like its first declaration.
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
      CssBlock block = PsiTreeUtil.getChildOfType(rule, CssBlock.class);
      if (block == null) return;
      String text = block.getText();
      String head = text.substring(0, text.endsWith("}") ? text.length() - 1 : text.length()).stripTrailing();
      PsiElement first = PsiTreeUtil.getChildOfType(block, CssDeclaration.class);
      String space = first != null && first.getPrevSibling() instanceof PsiWhiteSpace ? first.getPrevSibling().getText() : " ";
      StringBuilder newText = new StringBuilder(head).append(head.endsWith(";") || head.endsWith("{") ? "" : ";");
      CssInvalidCustomPropertyAtRuleDeclarationUtils.getAbsentDeclarations(block.getNode(), CssCodeStyleSettings.getLanguageSpecificQuote(rule))
        .forEach((name, value) -> newText.append(space).append(name).append(": ").append(value).append(';'));
      block.replace(CssElementTypes.CSS_DECLARATION_BLOCK.createNode(newText.append(text.substring(head.length()))).getPsi());
    }
  }
}
