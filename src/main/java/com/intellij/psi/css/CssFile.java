/*
 * A stylesheet file whose stylesheet root may be absent.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

public interface CssFile extends StylesheetFile {
  @Nullable
  CssStylesheet getStylesheet();
}
