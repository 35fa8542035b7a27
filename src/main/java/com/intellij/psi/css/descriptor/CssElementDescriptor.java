package com.intellij.psi.css.descriptor;

public interface CssElementDescriptor {
  /**
   * The CSS level that defines a descriptor.
   */
  enum CssVersion {
    CSS_3_0, UNKNOWN
  }
}
