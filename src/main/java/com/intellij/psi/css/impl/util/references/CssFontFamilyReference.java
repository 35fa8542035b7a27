/*
 * Binds a reference to a CssString element only, so no other element type can be passed in; all of
 * its behaviour is inherited from the base reference class.
 */
package com.intellij.psi.css.impl.util.references;

import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssString;

import org.jetbrains.annotations.NotNull;

/**
 * A quoted font family name.
 */
public class CssFontFamilyReference extends PsiReferenceBase<CssString> {
  public CssFontFamilyReference(@NotNull CssString element) {
    super(element);
  }
}
