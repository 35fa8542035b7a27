/*
 * Expression PSI element that only wraps its AST node; the string-literal element extends it, so
 * literals are expressions too.
 */
package org.dalledor.ide.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.dalledor.ide.lang.psi.DalleDorExpr;
import org.jetbrains.annotations.NotNull;

public class DalleDorExprImpl extends ASTWrapperPsiElement implements DalleDorExpr {
  public DalleDorExprImpl(@NotNull ASTNode node) {
    super(node);
  }
}
