/*
 * Stub file element type for a CSS-family language, with external id equal to the language ID plus
 * ".file".
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

public class CssFileElementType extends IStubFileElementType {
  /**
   * Added to the inherited stub version, e.g. an inherited version of 2 gives 19; changing it
   * changes getStubVersion.
   */
  public static int BASE_VERSION = 17;
  private final String myExternalId;

  public CssFileElementType(Language language) {
    super("CSS_FILE", language);
    myExternalId = language.getID() + ".file";
  }

  @Override
  public int getStubVersion() {
    return super.getStubVersion() + BASE_VERSION;
  }

  @NotNull
  @Override
  public String getExternalId() {
    return myExternalId;
  }
}
