/*
 * Describes the language's file type as a singleton: it binds files to DalleDorLanguage, names the
 * type, sets rexx as the default extension and supplies no icon of its own.
 */
package org.dalledor.ide.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DalleDorFileType implements LanguageFileType {
  /**
   * The constructor is private, so INSTANCE is the only instance there is.
   */
  public static final DalleDorFileType INSTANCE = new DalleDorFileType();

  private DalleDorFileType() {
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return DalleDorLanguage.INSTANCE;
  }

  @NotNull
  @Override
  public String getName() {
    return "DalleDor";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Object-oriented REXX";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    // The extension is given without a leading dot.
    return "rexx";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
