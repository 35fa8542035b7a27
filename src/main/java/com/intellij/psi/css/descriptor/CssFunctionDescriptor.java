/*
 * A marker type for CSS function descriptors; it declares no methods.
 */
package com.intellij.psi.css.descriptor;

public interface CssFunctionDescriptor {
}
