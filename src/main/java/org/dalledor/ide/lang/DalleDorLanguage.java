/*
 * Registers the language under the ID "DalleDor" as one shared instance, reached through INSTANCE.
 */
package org.dalledor.ide.lang;

import com.intellij.lang.Language;

/**
 * An object-oriented REXX dialect.
 */
public final class DalleDorLanguage extends Language {
  public static final DalleDorLanguage INSTANCE = new DalleDorLanguage();

  private DalleDorLanguage() {
    super("DalleDor");
  }
}
