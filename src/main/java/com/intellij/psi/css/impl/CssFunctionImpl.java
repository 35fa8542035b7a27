/*
 * PSI for a function call in a value or selector, named by its first identifier child.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;

import org.jetbrains.annotations.Nullable;

/**
 * A function, name then parenthesized arguments; the node is its own PSI.
 */
public final class CssFunctionImpl extends CssElementImpl implements CssFunction {
  public CssFunctionImpl() {
    super(CssElementTypes.CSS_FUNCTION);
  }

  @Nullable
  @Override
  public PsiElement getFunctionNameElement() {
    // The first identifier child is the name; the arguments follow it in parentheses.
    return findPsiChildByType(CssElementTypes.CSS_IDENT);
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement name = getFunctionNameElement();
    // Null when the function has no identifier child, for example while it is still being typed.
    return name != null ? name.getText() : null;
  }
}
