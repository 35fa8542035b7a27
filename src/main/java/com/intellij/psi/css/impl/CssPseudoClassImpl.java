/*
 * PSI for a pseudo-class; naming and arguments come from CssPseudoSelectorImpl.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssPseudoClass;

final class CssPseudoClassImpl extends CssPseudoSelectorImpl implements CssPseudoClass {
  CssPseudoClassImpl() {
    super(CssElementTypes.CSS_PSEUDO_CLASS);
  }
}
