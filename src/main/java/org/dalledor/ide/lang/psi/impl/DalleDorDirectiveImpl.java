/*
 * PSI element for a directive node; it only wraps the AST node it is built from and adds no
 * behaviour.
 */
package org.dalledor.ide.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.dalledor.ide.lang.psi.DalleDorDirective;
import org.jetbrains.annotations.NotNull;

public class DalleDorDirectiveImpl extends ASTWrapperPsiElement implements DalleDorDirective {
  public DalleDorDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }
}
