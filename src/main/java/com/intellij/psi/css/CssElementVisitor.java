package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;

/**
 * A visitor with a method for each CSS element kind that has one; each falls back to visitElement.
 */
public class CssElementVisitor extends PsiElementVisitor {
  public void visitCssStylesheet(CssStylesheet stylesheet) {
    visitElement(stylesheet);
  }

  public void visitCssImport(CssImport _import) {
    visitElement(_import);
  }

  public void visitCssTerm(CssTerm term) {
    visitElement(term);
  }

  public void visitCssCustomPropertyAtRule(CssCustomPropertyAtRule customProperty) {
    visitElement(customProperty);
  }
}
