package org.dalledor.ide.lang.psi;

import com.intellij.psi.PsiElement;

/**
 * An expression or a part of one.
 */
public interface DalleDorExpr extends PsiElement {
}
