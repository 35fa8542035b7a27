/*
 * PSI for the list of import rules in a stylesheet.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CssImportListImpl extends CssElementImpl implements CssImportList {
  CssImportListImpl() {
    super(CssElementTypes.CSS_IMPORT_LIST);
  }

  @NotNull
  @Override
  public List<CssImport> getImports() {
    // List.of wraps the array in an unmodifiable list in document order; findChildrenByClass never
    // returns null.
    return List.of(findChildrenByClass(CssImport.class));
  }
}
