package org.dalledor.ide.lang.psi;

import com.intellij.psi.PsiElement;

/**
 * An instruction that starts with its keyword: say, if, do, select, call, return, ...
 */
public interface DalleDorKeywordInstruction extends PsiElement {
}
