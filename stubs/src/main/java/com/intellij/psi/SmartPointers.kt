// Stand-in for the IDE platform's createSmartPointer: the pointer SmartPointerManager makes.
package com.intellij.psi

fun <E : PsiElement> E.createSmartPointer(): SmartPsiElementPointer<E> = SmartPointerManager.createPointer(this)
