/*
 * A root element type named CSS_FILE for a given language; parsing runs a new CssParser over the
 * builder with this type as the root node.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

public class CssFileElementType extends IFileElementType {
  public CssFileElementType(Language language) {
    super("CSS_FILE", language);
  }

  @Override
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    new CssParser().parseLight(this, builder);
  }
}
