// Stand-in for the IDE platform's PsiReferenceBase: a reference over the element's value unless given a range.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRange;
  private final boolean mySoft;

  protected PsiReferenceBase(@NotNull T element, @NotNull TextRange range, boolean soft) {
    myElement = element;
    myRange = range;
    mySoft = soft;
  }

  protected PsiReferenceBase(@NotNull T element, boolean soft) {
    // The value range is computed once, here in the constructor, while the platform computes it on
    // the first call to getRangeInElement.
    this(element, ElementManipulators.getValueTextRange(element), soft);
  }

  protected PsiReferenceBase(@NotNull T element) {
    this(element, false);
  }

  @NotNull
  @Override
  public T getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getRangeInElement().substring(myElement.getText());
  }

  @Override
  public boolean isSoft() {
    return mySoft;
  }
}
