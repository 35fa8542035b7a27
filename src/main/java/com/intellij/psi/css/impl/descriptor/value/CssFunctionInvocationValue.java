/*
 * Value descriptor holding a function name, the shared descriptor data and the occurrence bounds,
 * each stored as given; it declares no accessors of its own.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * An invocation of the named function.
 */
public class CssFunctionInvocationValue extends CssValueDescriptor {
  /**
   * Kept exactly as passed, with its letter case unchanged.
   */
  @NotNull private final String myName;
  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptorData myValueData;

  public CssFunctionInvocationValue(@NotNull String name, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    myName = name;
    myCommonData = commonData;
    myValueData = valueData;
  }
}
