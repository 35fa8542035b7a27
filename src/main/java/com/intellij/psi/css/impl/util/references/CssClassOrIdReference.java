package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssIdSelector;

import org.jetbrains.annotations.NotNull;

/**
 * A class or id name, matched case-sensitively or not.
 */
public class CssClassOrIdReference extends PsiReferenceBase<PsiElement> {
  private final boolean myCaseSensitive;

  public CssClassOrIdReference(@NotNull PsiElement element, boolean caseSensitive) {
    super(element);
    myCaseSensitive = caseSensitive;
  }

  protected boolean isId() {
    return myElement.getParent() instanceof CssIdSelector;
  }

  /**
   * Whether an id starts with '#', which is not part of the name.
   */
  protected boolean hasExplicitIdMark() {
    return true;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    TextRange range = super.getRangeInElement();
    return isId() && hasExplicitIdMark() ? new TextRange(range.getStartOffset() + 1, range.getEndOffset()) : range;
  }
}
