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
   * Callers receive the factory's complete pseudo-selector collection whatever name they pass, so
   * any filtering to matching entries must happen on the caller's side.
   */
  @NotNull
  public static Collection<? extends CssPseudoSelectorDescriptor> getPseudoSelectorDescriptors(@NotNull String pseudoSelectorName,
                                                                                               @Nullable PsiElement context) {
    // Returns every known pseudo-selector; the name and context are not used
    return CssElementDescriptorFactory2.getInstance().getPseudoSelectors().values();
  }

  /**
   * The declaration's property name in lower case, the form the tables and the inspections compare.
   */
  @NotNull
  public static String getCannonicalPropertyName(@NotNull CssDeclaration declaration) {
    return StringUtil.toLowerCase(declaration.getPropertyName());
  }
}
