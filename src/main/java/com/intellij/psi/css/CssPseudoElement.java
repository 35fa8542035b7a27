/*
 * Marks a pseudo-selector as a pseudo-element, adding no members.
 */
package com.intellij.psi.css;

public interface CssPseudoElement extends CssPseudoSelector {
}
