/*
 * Value descriptor for a string, storing the expected string or null together with the shared
 * descriptor data and occurrence bounds; it declares no accessors of its own.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A string; a null value stands for any string.
 */
public class CssStringValue extends CssValueDescriptor {
  /**
   * Kept exactly as given, so its case and any quotes are part of the stored value.
   */
  @Nullable private final String myValue;
  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptorData myValueData;

  public CssStringValue(@Nullable String value, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    myValue = value;
    myCommonData = commonData;
    myValueData = valueData;
  }
}
