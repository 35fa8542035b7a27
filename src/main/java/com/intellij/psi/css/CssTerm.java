/*
 * A value term, sorted into a non-null CssTermTypes kind.
 */
package com.intellij.psi.css;

import com.intellij.psi.css.impl.CssTermTypes;

import org.jetbrains.annotations.NotNull;

public interface CssTerm extends CssElement {
  @NotNull
  CssTermTypes getTermType();
}
