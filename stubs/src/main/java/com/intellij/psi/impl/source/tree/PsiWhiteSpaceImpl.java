// Stand-in for the IDE platform's PsiWhiteSpaceImpl.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  /**
   * Whitespace belongs to the language around it.
   */
  @Override
  public Language getLanguage() {
    PsiElement parent = getParent();
    return parent != null ? parent.getLanguage() : super.getLanguage();
  }
}
