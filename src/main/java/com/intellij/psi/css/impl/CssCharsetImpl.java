/*
 * PSI for a charset rule node.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssCharset;

/**
 * Adds only the element type to the base class.
 */
final class CssCharsetImpl extends CssElementImpl implements CssCharset {
  CssCharsetImpl() {
    super(CssElementTypes.CSS_CHARSET);
  }
}
