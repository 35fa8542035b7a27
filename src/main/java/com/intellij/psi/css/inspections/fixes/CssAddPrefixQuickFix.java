/*
 * Quick fix that prefixes an identifier. It climbs from the problem element to the nearest element
 * of the given class, finds that element's identifier token, and replaces the token with the
 * prefix followed by the old text.
 */
package com.intellij.psi.css.inspections.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Puts the prefix before the identifier of the problem's element of the given class.
 */
public class CssAddPrefixQuickFix implements LocalQuickFix {
  private final String myPrefix;
  private final Class<? extends PsiElement> myElementClass;
  private final String myName;

  public CssAddPrefixQuickFix(@NotNull String prefix, @NotNull Class<? extends PsiElement> elementClass, @NotNull String name) {
    myPrefix = prefix;
    myElementClass = elementClass;
    myName = name;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return myName;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // strict is false, so the problem element itself counts when it is already of the class.
    PsiElement element = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), myElementClass, false);
    // findChildByType looks only at direct children and takes the first identifier; if there is
    // none, or no matching element was found, the fix does nothing.
    ASTNode identifier = element != null ? element.getNode().findChildByType(CssElementTypes.CSS_IDENT) : null;
    // The prefix goes before the whole token text: with prefix -webkit- and token transition, the
    // result is -webkit-transition.
    if (identifier != null) CssPsiUtil.replaceToken(identifier.getPsi(), myPrefix + identifier.getText());
  }
}
