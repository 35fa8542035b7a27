package com.intellij.psi.css.descriptor;

/**
 * Where in a stylesheet a descriptor applies.
 */
public enum CssContextType {
  ANY;

  public static final CssContextType[] EMPTY_ARRAY = new CssContextType[0];
}
