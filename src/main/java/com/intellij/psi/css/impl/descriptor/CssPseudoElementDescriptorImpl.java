/*
 * Pseudo-element descriptor with no fields or methods of its own.
 */
package com.intellij.psi.css.impl.descriptor;

import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;

public class CssPseudoElementDescriptorImpl implements CssPseudoSelectorDescriptor {
}
