package com.intellij.psi.css.impl.stubs.index;

import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.stubs.StubIndexKey;

/**
 * The attribute selectors of the project's CSS files, by attribute name.
 */
public final class CssAttributeIndex {
  public static final StubIndexKey<String, CssAttribute> KEY =
    StubIndexKey.createIndexKey("css.attribute", CssAttribute.class, CssAttribute::getName);

  private CssAttributeIndex() {
  }
}
