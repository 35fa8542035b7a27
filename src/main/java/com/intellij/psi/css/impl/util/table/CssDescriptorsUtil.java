package com.intellij.psi.css.impl.util.table;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssDescriptorsUtil {

  /**
   * The factory's pseudo-selector descriptors for the given name, found case-insensitively.
   */
  @NotNull
  public static Collection<? extends CssPseudoSelectorDescriptor> getPseudoSelectorDescriptors(@NotNull String pseudoSelectorName,
                                                                                               @Nullable PsiElement context) {
    // The context is not used
    return CssElementDescriptorFactory2.getInstance().findPseudoSelector(pseudoSelectorName);
  }

  /**
   * The declaration's property name in lower case, the form the tables and the inspections compare.
   */
  @NotNull
  public static String getCannonicalPropertyName(@NotNull CssDeclaration declaration) {
    return StringUtil.toLowerCase(declaration.getPropertyName());
  }
}
