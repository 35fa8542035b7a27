package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.stubs.StubElement;

/**
 * What an attribute selector's stub would keep; no stubs are built, so the PSI reads its tree.
 */
public interface CssAttributeStub extends StubElement<CssAttribute> {
  String getName();

  String getValue();

  CssAttribute.OperatorType getOperatorType();
}
