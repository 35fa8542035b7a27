/*
 * Maps a language to a provider. CSS and its subclasses share one instance, any other language
 * gets null, and that provider names the code-style settings class.
 */
package com.intellij.psi.css.index;

import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a stylesheet language brings: its code-style settings.
 */
public class CssSupportedFileTypesProvider {
  private static final CssSupportedFileTypesProvider CSS_PROVIDER = new CssSupportedFileTypesProvider();

  @Nullable
  public static CssSupportedFileTypesProvider findProvider(@NotNull Language language) {
    // This is an instanceof test, so a language extending CSSLanguage matches as well.
    return language instanceof CSSLanguage ? CSS_PROVIDER : null;
  }

  @NotNull
  public Class<? extends CssCodeStyleSettings> getCustomCodeStyleSettingsClass() {
    // The same base settings class is returned whatever language asked.
    return CssCodeStyleSettings.class;
  }
}
