package com.intellij.psi.css.descriptor;

/**
 * A pseudo-class or pseudo-element from the scheme files.
 */
public interface CssPseudoSelectorDescriptor {
}
