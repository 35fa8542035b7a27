package org.dalledor.ide.lang.psi;

import com.intellij.psi.PsiElement;

/**
 * "::" followed by a specific directive (class, method, routine, attribute, requires, constant).
 */
public interface DalleDorDirective extends PsiElement {
}
