/*
 * A marker type for CSS media feature descriptors; it declares no methods.
 */
package com.intellij.psi.css;

public interface CssMediaFeatureDescriptor {
}
