package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NonNls;

public class CssElementDescriptorConstants {
  /**
   * Prefixes of vendor-specific property names, such as -webkit-transition.
   */
  @NonNls public static final String[] VENDOR_SPECIFIC_ELEMENT_PREFIXES = {"-webkit-", "-moz-", "-ms-", "-o-", "-khtml-", "mso-"};
}
