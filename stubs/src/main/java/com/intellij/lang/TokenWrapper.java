// Stand-in for the IDE platform's TokenWrapper: a token type that carries its own text.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class TokenWrapper extends IElementType {
  private final String myValue;

  public TokenWrapper(@NotNull IElementType delegate, @NotNull String value) {
    super(delegate.toString(), delegate.getLanguage());
    myValue = value;
  }

  @NotNull
  public String getValue() {
    return myValue;
  }
}
