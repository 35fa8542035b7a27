/*
 * Value terms in order, e.g. a declaration's value or a function's arguments.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssTermList extends CssElement {
  CssTerm @NotNull [] getTerms();
}
