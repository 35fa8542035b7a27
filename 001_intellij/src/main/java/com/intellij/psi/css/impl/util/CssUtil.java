package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssUtil {
  /**
   * Whether the nearest at-rule around the declaration is an @font-face rule.
   */
  public static boolean isInsideFontFace(@NotNull CssDeclaration declaration) {
    CssAtRule atRule = PsiTreeUtil.getParentOfType(declaration, CssAtRule.class);
    return atRule != null && atRule.getNode().getElementType() == CssElementTypes.CSS_FONTFACE;
  }

  /**
   * The declaration that is, or holds, the element.
   */
  @Nullable
  public static CssDeclaration getDeclaration(@Nullable PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, CssDeclaration.class, false);
  }
}
