/*
 * A CSS function call whose name element and name may be absent.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssFunction extends CssElement {
  @Nullable
  PsiElement getFunctionNameElement();

  @Nullable
  String getName();
}
