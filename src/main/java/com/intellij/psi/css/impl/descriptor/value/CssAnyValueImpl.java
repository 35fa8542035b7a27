/*
 * Keeps, in final fields, the shared descriptor data and the occurrence bounds passed to its
 * constructor, and declares no methods of its own.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Any value at all.
 */
public class CssAnyValueImpl extends CssAnyValue {
  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptorData myValueData;

  public CssAnyValueImpl(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    myCommonData = commonData;
    myValueData = valueData;
  }
}
