/*
 * Base of class, ID, attribute and pseudo selectors; its name may be null.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

public interface CssSelectorSuffix extends CssElement {
  @Nullable
  String getName();
}
