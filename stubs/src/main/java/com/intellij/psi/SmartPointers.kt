// Stand-in for the IDE platform's createSmartPointer: a pointer that gives the element while it is still in its file's tree.
package com.intellij.psi

fun <E : PsiElement> E.createSmartPointer(): SmartPsiElementPointer<E> = SmartPsiElementPointer { if (isValid) this else null }
