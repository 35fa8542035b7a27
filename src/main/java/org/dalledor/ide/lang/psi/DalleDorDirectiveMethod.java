package org.dalledor.ide.lang.psi;

import com.intellij.psi.PsiElement;

/**
 * A "::method" directive with the clauses of its body.
 */
public interface DalleDorDirectiveMethod extends PsiElement {
}
