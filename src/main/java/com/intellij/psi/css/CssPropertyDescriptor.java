/*
 * Describes a CSS property by its name and its value descriptor.
 */
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

public interface CssPropertyDescriptor {
  CssValueDescriptor getValueDescriptor();

  String getPropertyName();
}
