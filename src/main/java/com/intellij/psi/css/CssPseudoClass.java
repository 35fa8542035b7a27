/*
 * Marks a pseudo-selector as a pseudo-class, adding no members.
 */
package com.intellij.psi.css;

public interface CssPseudoClass extends CssPseudoSelector {
}
