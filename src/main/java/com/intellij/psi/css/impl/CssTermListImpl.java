/*
 * PSI node for a value's term list; getTerms returns only the CssTerm children, leaving out
 * operators such as ',' or '/'.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;

import org.jetbrains.annotations.NotNull;

final class CssTermListImpl extends CssElementImpl implements CssTermList {
  CssTermListImpl() {
    super(CssElementTypes.CSS_TERM_LIST);
  }

  @Override
  public CssTerm @NotNull [] getTerms() {
    return findChildrenByClass(CssTerm.class);
  }
}
