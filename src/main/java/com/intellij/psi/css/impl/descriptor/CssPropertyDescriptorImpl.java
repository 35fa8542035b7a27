package com.intellij.psi.css.impl.descriptor;

import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * A property from the scheme files. The scheme gives no value grammar, so its value descriptor is an empty one.
 */
public class CssPropertyDescriptorImpl implements CssPropertyDescriptor {
  @NotNull private final String myPropertyName;
  @NotNull private final CssValueDescriptor myValueDescriptor = new CssValueDescriptor();

  public CssPropertyDescriptorImpl(@NotNull String propertyName) {
    myPropertyName = propertyName;
  }

  @NotNull
  @Override
  public String getPropertyName() {
    return myPropertyName;
  }

  @NotNull
  @Override
  public CssValueDescriptor getValueDescriptor() {
    return myValueDescriptor;
  }
}
