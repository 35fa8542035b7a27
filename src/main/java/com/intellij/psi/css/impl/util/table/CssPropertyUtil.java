/*
 * Strips the first matching vendor prefix from a CSS element name, or returns the name unchanged
 * when none matches.
 */
package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NotNull;

public class CssPropertyUtil {

  @NotNull
  public static String getElementNameWithoutVendorPrefix(@NotNull String elementName) {
    // Names under four characters skip the prefix search entirely.
    if (elementName.length() < 4) {
      return elementName;
    }
    // Prefixes are tried in list order and only the first match is removed.
    for (String vendorPrefix : CssElementDescriptorConstants.VENDOR_SPECIFIC_ELEMENT_PREFIXES) {
      if (elementName.startsWith(vendorPrefix)) {
        return elementName.substring(vendorPrefix.length());
      }
    }

    return elementName;
  }
}
