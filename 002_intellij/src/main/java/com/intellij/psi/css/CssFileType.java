package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * File element type for the CSS language, shared through INSTANCE.
 */
public class CssFileType extends IFileElementType {
  public static final CssFileType INSTANCE = new CssFileType();

  public CssFileType() {
    super(CSSLanguage.INSTANCE);
  }

  @Override
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    // A fresh parser each time, since the builder is held in a parser field.
    new CssParser().parseLight(this, builder);
  }
}
