/*
 * Value descriptor for fixed literal text; getText returns the text exactly as the constructor
 * received it, while the shared data and occurrence bounds are stored without accessors.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Literal text, such as ",".
 */
public class CssTextValue extends CssValueDescriptor {
  /**
   * Stored unchanged: nothing here trims, lowercases or checks it.
   */
  @NotNull private final String myText;
  @NotNull private final CssCommonDescriptorData myCommonData;
  @NotNull private final CssValueDescriptorData myValueData;

  public CssTextValue(@NotNull String text, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    myText = text;
    myCommonData = commonData;
    myValueData = valueData;
  }

  @NotNull
  public String getText() {
    return myText;
  }
}
