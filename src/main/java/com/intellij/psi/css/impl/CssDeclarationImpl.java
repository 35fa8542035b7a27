/*
 * PSI for a single declaration, property name then value. The name is read from the identifier
 * child and used to find descriptors in the scheme tables. setValue swaps in a term list parsed by
 * the element factory.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CssDeclarationImpl extends CssElementImpl implements CssDeclaration {
  CssDeclarationImpl() {
    super(CssElementTypes.CSS_DECLARATION);
  }

  @NotNull
  @Override
  public String getPropertyName() {
    // The first identifier child is the property name; identifiers within the value are inside the
    // term list.
    return CssPsiUtil.getTokenText(findPsiChildByType(CssElementTypes.CSS_IDENT));
  }

  @NotNull
  @Override
  public Collection<CssPropertyDescriptor> getDescriptors() {
    // The lookup is by name only, so every declaration with the same property shares the same
    // descriptors.
    return CssElementDescriptorFactory2.getInstance().findProperty(getPropertyName());
  }

  @Override
  public void setValue(@NotNull String value) {
    // The new value is parsed into a term list by the element factory rather than edited as text.
    CssTermList terms = CssElementFactory.getInstance(getProject()).createPropertyValue(value, null);
    PsiElement oldTerms = findChildByClass(CssTermList.class);
    // An existing value is replaced in place; otherwise the term list goes right after the colon,
    // turning "color:" into "color: blue".
    if (oldTerms != null) oldTerms.replace(terms);
    else addAfter(terms, findPsiChildByType(CssElementTypes.CSS_COLON));
  }

  /**
   * The property's descriptor from the scheme tables, or null for a name they do not know.
   */
  @Nullable
  @Override
  public CssPropertyDescriptor getDescriptor() {
    // ContainerUtil.getFirstItem gives null for an empty collection, which is how an unknown name
    // yields null.
    return ContainerUtil.getFirstItem(getDescriptors());
  }
}
