/*
 * PSI for a pseudo-element; naming and arguments come from CssPseudoSelectorImpl.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssPseudoElement;

final class CssPseudoElementImpl extends CssPseudoSelectorImpl implements CssPseudoElement {
  CssPseudoElementImpl() {
    super(CssElementTypes.CSS_PSEUDO_ELEMENT);
  }
}
