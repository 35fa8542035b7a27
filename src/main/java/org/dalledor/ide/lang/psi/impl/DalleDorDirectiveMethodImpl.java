/*
 * PSI element for a method directive node; it only wraps the AST node it is built from and adds no
 * behaviour.
 */
package org.dalledor.ide.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.dalledor.ide.lang.psi.DalleDorDirectiveMethod;
import org.jetbrains.annotations.NotNull;

public class DalleDorDirectiveMethodImpl extends ASTWrapperPsiElement implements DalleDorDirectiveMethod {
  public DalleDorDirectiveMethodImpl(@NotNull ASTNode node) {
    super(node);
  }
}
