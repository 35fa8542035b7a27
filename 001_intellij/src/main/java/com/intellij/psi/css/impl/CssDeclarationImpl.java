package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

final class CssDeclarationImpl extends CssElementImpl implements CssDeclaration {
  CssDeclarationImpl() {
    super(CssElementTypes.CSS_DECLARATION);
  }

  @NotNull
  @Override
  public String getPropertyName() {
    return CssPsiUtil.getTokenText(findPsiChildByType(CssElementTypes.CSS_IDENT));
  }

  @NotNull
  @Override
  public Collection<CssPropertyDescriptor> getDescriptors() {
    return CssElementDescriptorFactory2.getInstance().findProperty(getPropertyName());
  }
}
