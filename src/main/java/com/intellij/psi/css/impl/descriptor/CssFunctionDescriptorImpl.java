/*
 * Describes a CSS function by combining the shared descriptor data, a value descriptor for its
 * arguments and the term type of its call. All three are fixed by the constructor and returned
 * unchanged by the getters, so the object never changes after construction.
 */
package com.intellij.psi.css.impl.descriptor;

import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;

import org.jetbrains.annotations.NotNull;

/**
 * A function: its common data, the value descriptor of its arguments and the term type of its invocation.
 */
public class CssFunctionDescriptorImpl implements CssFunctionDescriptor {
  /**
   * Stored by reference, so several descriptors built from one CssCommonDescriptorData instance
   * share it.
   */
  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptor myValueDescriptor;
  @NotNull private final CssTermTypes myTermType;

  public CssFunctionDescriptorImpl(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptor valueDescriptor,
                                   @NotNull CssTermTypes termType) {
    myCommonData = commonData;
    myValueDescriptor = valueDescriptor;
    myTermType = termType;
  }

  @NotNull
  public CssCommonDescriptorData getCommonData() {
    return myCommonData;
  }

  @NotNull
  public CssValueDescriptor getValueDescriptor() {
    return myValueDescriptor;
  }

  @NotNull
  public CssTermTypes getTermType() {
    return myTermType;
  }
}
