package com.intellij.css.util;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssPsiUtil {
  private CssPsiUtil() {
  }

  /**
   * The token's text, or "" without a token.
   */
  @NotNull
  public static String getTokenText(@Nullable PsiElement token) {
    return token != null ? token.getText() : "";
  }

  /**
   * Puts a token of the same type with the new text in the token's place.
   */
  public static void replaceToken(@NotNull PsiElement token, @NotNull String newText) {
    ((LeafElement)token.getNode()).replaceWithText(newText);
  }

  /**
   * The language of the stylesheet holding the element.
   */
  @Nullable
  public static Language getStylesheetLanguage(@NotNull PsiElement element) {
    CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(element, CssStylesheet.class, false);
    return stylesheet != null ? stylesheet.getLanguage() : null;
  }

  /**
   * Whether the token is the custom property name that var() reads, e.g. `--gap` in `var(--gap, 4px)`.
   */
  public static boolean isCustomVariableReference(@NotNull PsiElement token) {
    CssFunction function = PsiTreeUtil.getParentOfType(token, CssFunction.class);
    if (!token.getText().startsWith("--") || function == null || !"var".equalsIgnoreCase(function.getName())) return false;
    CssTerm firstArgument = PsiTreeUtil.findChildOfType(function, CssTerm.class);
    return firstArgument != null && firstArgument.getFirstChild() == token;
  }

  /**
   * Whether the element is the only argument of a function of that name, e.g. `label` in `part(label)`.
   */
  public static boolean isTheOnlyFunctionArgument(@NotNull PsiElement element, @NotNull String functionName) {
    PsiElement arguments = element.getParent();
    return arguments instanceof CssTermList && ((CssTermList)arguments).getTerms().length == 1
           && arguments.getParent() instanceof CssFunction && functionName.equalsIgnoreCase(((CssFunction)arguments.getParent()).getName());
  }
}
