/*
 * Shared base for pseudo-classes and pseudo-elements. A plain one is named by its identifier
 * child. A functional one is named by its function child, and its argument selectors are read from
 * that function.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pseudo-class or pseudo-element; a functional one holds its name and arguments as a CssFunction.
 */
abstract class CssPseudoSelectorImpl extends CssElementImpl implements CssPseudoSelector {
  CssPseudoSelectorImpl(@NotNull IElementType type) {
    super(type);
  }

  @Nullable
  @Override
  public String getName() {
    CssFunction function = findChildByClass(CssFunction.class);
    PsiElement name = findPsiChildByType(CssElementTypes.CSS_IDENT);
    // The function name wins over a direct identifier: ":not(.a)" gives "not" and ":hover" gives
    // "hover". Null when there is neither.
    return function != null ? function.getName() : name != null ? name.getText() : null;
  }

  @Override
  public CssSelector @NotNull [] getExpressionSelectors() {
    // With no function there is no parent to search, so no list is found and the result is empty.
    CssSelectorList list = PsiTreeUtil.getChildOfType(findChildByClass(CssFunction.class), CssSelectorList.class);
    // ":not(.a, .b)" gives the two selectors of the list inside the parentheses.
    return list == null ? new CssSelector[0] : list.getSelectors();
  }
}
