/*
 * Declares the parts of an attribute selector: its name, value, operator and optional stub.
 */
package com.intellij.psi.css;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An attribute selector, [name operator value].
 */
public interface CssAttribute extends CssSelectorSuffix {
  @NotNull
  @Override
  String getName();

  @NotNull
  String getValue();

  @NotNull
  OperatorType getOperatorType();

  @Nullable
  StubElement getStub();

  /**
   * getPresentation returns the operator as it is written, e.g. "^=" for STARTS_WITH; NONE gives
   * an empty string.
   */
  enum OperatorType {
    NONE(""), EQUALS("="), CONTAINS_WORD("~="), STARTS_WITH("^="), CONTAINS("*="), ENDS_WITH("$="), STARTS_WITH_BEFORE_DASH("|="),
    JQUERY_NOT_EQUALS("!=");

    private final String myPresentation;

    OperatorType(@NotNull String presentation) {
      myPresentation = presentation;
    }

    @NotNull
    public String getPresentation() {
      return myPresentation;
    }
  }
}
