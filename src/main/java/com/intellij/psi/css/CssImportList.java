/*
 * Holds a stylesheet's imports, returned as a non-null list.
 */
package com.intellij.psi.css;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CssImportList extends CssElement {
  @NotNull
  List<CssImport> getImports();
}
