package com.intellij.psi.css.impl;

/**
 * What a term's value is, as CssTerm.getTermType() classifies it.
 */
public enum CssTermTypes {
  NUMBER, LENGTH, ANGLE, TIME, FREQUENCY, RESOLUTION, FLEX, PERCENTAGE, NUMBER_WITH_UNKNOWN_UNIT,
  COLOR, IDENT, STRING, URI, FUNCTION, TOGGLE, VAR, UNKNOWN
}
