/*
 * Marks a CSS element as the charset kind, adding no members.
 */
package com.intellij.psi.css;

public interface CssCharset extends CssElement {
}
