/*
 * PSI for an id selector that reports the id without its leading character.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssIdSelector;

import org.jetbrains.annotations.NotNull;

final class CssIdSelectorImpl extends CssElementImpl implements CssIdSelector {
  CssIdSelectorImpl() {
    super(CssElementTypes.CSS_ID_SELECTOR);
  }

  @NotNull
  @Override
  public String getName() {
    // Drops the first character: "#main" gives "main". The text must not be empty.
    return getText().substring(1);
  }
}
