package com.intellij.psi.css.impl.util.scheme;

import org.jetbrains.annotations.NonNls;

/**
 * Tag and attribute names read from the scheme XML files.
 */
public class CssSchemeConstants {
  public static final String EMPTY_STRING = "";

  /**
   * Holds the pseudo-selector or property name, which is lower-cased on load.
   */
  @NonNls static final String ID_ATTRIBUTE = "id";

  @NonNls static final String PSEUDO_ELEMENT_TAG = "pseudo-element";
  @NonNls static final String PSEUDO_CLASS_TAG = "pseudo-class";
  @NonNls static final String PROPERTY_TAG = "property";
}
