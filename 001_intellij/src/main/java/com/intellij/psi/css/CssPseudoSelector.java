package com.intellij.psi.css;

public interface CssPseudoSelector extends CssSelectorSuffix {
}
