package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The base of the CSS inspections.
 */
public abstract class CssBaseInspection extends LocalInspectionTool {
  /**
   * Whether the element is CSS, not an element of the language around embedded CSS.
   */
  protected boolean isSuitableElement(@NotNull PsiElement element) {
    return element.getLanguage() == CSSLanguage.INSTANCE;
  }
}
