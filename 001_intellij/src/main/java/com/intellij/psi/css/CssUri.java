package com.intellij.psi.css;

public interface CssUri extends CssElement {
}
