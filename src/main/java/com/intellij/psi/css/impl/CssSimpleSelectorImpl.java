/*
 * PSI node for one simple selector such as "ns|div.a:hover". getElementName reads the leading name
 * tokens, getSelectorSuffixes reads the suffix list the parser wraps after them, and
 * isTagNameMatch compares that name with a tag.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;

import org.jetbrains.annotations.NotNull;

final class CssSimpleSelectorImpl extends CssElementImpl implements CssSimpleSelector {
  CssSimpleSelectorImpl() {
    super(CssElementTypes.CSS_SIMPLE_SELECTOR);
  }

  @NotNull
  @Override
  public String getElementName() {
    String name = "";
    // Identifiers and '*' overwrite the name and '|' is passed over, so "ns|div" yields "div"; any
    // other child, such as the suffix list of ".a" or an '&', ends the scan.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == CssElementTypes.CSS_IDENT || child.getNode().getElementType() == CssElementTypes.CSS_ASTERISK) {
        name = child.getText();
      }
      else if (child.getNode().getElementType() != CssElementTypes.CSS_PIPE) {
        break;
      }
    }
    return name;
  }

  @Override
  public CssSelectorSuffix @NotNull [] getSelectorSuffixes() {
    PsiElement list = findPsiChildByType(CssElementTypes.CSS_SELECTOR_SUFFIX_LIST);
    // Suffixes sit one level down, inside the suffix-list child; "div" has no such child and gets
    // an empty array.
    return list == null ? new CssSelectorSuffix[0] : ((CssElementImpl)list).findChildrenByClass(CssSelectorSuffix.class);
  }

  @Override
  public boolean isTagNameMatch(@NotNull String tagName) {
    String name = getElementName();
    // An empty name, as for ".a" or "&", or "*" matches every tag; otherwise "DIV" matches "div".
    return name.isEmpty() || name.equals("*") || name.equalsIgnoreCase(tagName);
  }
}
