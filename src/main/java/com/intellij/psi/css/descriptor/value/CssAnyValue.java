/*
 * A value descriptor subtype that adds no members to CssValueDescriptor.
 */
package com.intellij.psi.css.descriptor.value;

public class CssAnyValue extends CssValueDescriptor {
}
