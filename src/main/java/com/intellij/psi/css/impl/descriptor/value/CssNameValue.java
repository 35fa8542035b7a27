package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name, such as a custom property name; a null id stands for any name.
 */
public class CssNameValue extends CssValueDescriptor {
  @Nullable private final String myId;
  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptorData myValueData;

  public CssNameValue(@Nullable String id, boolean flag, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    myId = id;
    myCommonData = commonData;
    myValueData = valueData;
  }
}
