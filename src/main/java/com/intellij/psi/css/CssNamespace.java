/*
 * A namespace element with an optional prefix and a shared empty array.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

public interface CssNamespace extends CssElement {
  CssNamespace[] EMPTY_ARRAY = new CssNamespace[0];

  @Nullable
  String getPrefix();
}
