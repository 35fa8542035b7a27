/*
 * String-literal PSI element: it reuses the expression wrapper and adds only the string-literal
 * interface.
 */
package org.dalledor.ide.lang.psi.impl;

import com.intellij.lang.ASTNode;

import org.dalledor.ide.lang.psi.DalleDorStringLit;
import org.jetbrains.annotations.NotNull;

public class DalleDorStringLitImpl extends DalleDorExprImpl implements DalleDorStringLit {
  public DalleDorStringLitImpl(@NotNull ASTNode node) {
    super(node);
  }
}
