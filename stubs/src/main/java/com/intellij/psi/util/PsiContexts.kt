// Stand-in for the IDE platform's contexts: the chain of an element's contexts up to the file.
package com.intellij.psi.util

import com.intellij.psi.PsiElement

fun PsiElement.contexts(withSelf: Boolean): Sequence<PsiElement> = generateSequence(if (withSelf) this else context) { it.context }
