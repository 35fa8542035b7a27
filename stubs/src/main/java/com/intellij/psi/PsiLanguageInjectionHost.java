// Stand-in for the IDE platform's PsiLanguageInjectionHost: an element that may hold text of another language.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
