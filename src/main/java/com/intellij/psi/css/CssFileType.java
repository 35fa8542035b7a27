/*
 * Parsing builds the tree under this type with a fresh CssParser each time, the same way
 * CssFileElementType does. The file-type methods report the name "CSS", the extension "css"
 * without a dot, a description looked up from CssBundle, and the platform CSS icon.
 */
package com.intellij.psi.css;

import com.intellij.icons.AllIcons;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.builder.FleetPsiBuilder;
import com.intellij.psi.tree.IFileElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * File element type for the CSS language, shared through INSTANCE; also the file type of CSS files.
 */
public class CssFileType extends IFileElementType implements LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();

  public CssFileType() {
    // Bound to CSSLanguage.INSTANCE, so the parsed root belongs to the CSS language.
    super(CSSLanguage.INSTANCE);
  }

  @Override
  public void parse(@NotNull FleetPsiBuilder<?> builder) {
    new CssParser().parseLight(this, builder);
  }

  @NotNull
  @Override
  public String getName() {
    return "CSS";
  }

  @NotNull
  @Override
  public String getDescription() {
    return CssBundle.message("filetype.css.description");
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "css";
  }

  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Css;
  }
}
