package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

/**
 * A CSS PSI element.
 */
public interface CssElement extends PsiElement {
}
