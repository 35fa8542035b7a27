package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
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
}
