package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NotNull;

public class CssElementDescriptorFactory {
  /**
   * Whether the name starts with a vendor prefix such as -webkit- or -moz-.
   */
  public static boolean isVendorSpecificElement(@NotNull String name) {
    for (String prefix : CssElementDescriptorConstants.VENDOR_SPECIFIC_ELEMENT_PREFIXES) {
      if (name.startsWith(prefix)) return true;
    }
    return false;
  }
}
