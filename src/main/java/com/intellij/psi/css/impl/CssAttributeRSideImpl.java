/*
 * Computes the value written on the right-hand side of an attribute selector. A lone string child
 * yields that string's own value; otherwise the texts of the children are joined up to the first
 * whitespace child.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssAttributeRSide;
import com.intellij.psi.css.CssString;

import org.jetbrains.annotations.NotNull;

final class CssAttributeRSideImpl extends CssElementImpl implements CssAttributeRSide {
  CssAttributeRSideImpl() {
    super(CssElementTypes.CSS_ATTRIBUTE_RSIDE);
  }

  @NotNull
  @Override
  public String getValue() {
    PsiElement[] children = getChildren();
    if (children.length == 1) {
      final PsiElement singleElement = children[0];
      if (singleElement instanceof CssString) {
        return ((CssString)singleElement).getValue();
      }
    }
    StringBuilder result = new StringBuilder();
    for (PsiElement child : children) {
      // Example: children "foo", whitespace, "bar" give "foo".
      if (child instanceof PsiWhiteSpace) break;
      result.append(child.getText());
    }
    return result.toString();
  }
}
