/*
 * Finds the CSS term around a PSI element.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public final class CssUtilCore {
  private CssUtilCore() {
  }

  /**
   * The term that is, or holds, the element.
   */
  @Nullable
  public static CssTerm getEnclosingTerm(@Nullable PsiElement element) {
    // The element itself counts, since the search is not strict; a null element gives null.
    return PsiTreeUtil.getParentOfType(element, CssTerm.class, false);
  }
}
