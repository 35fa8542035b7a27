// Stand-in for the IDE platform's SmartPointerManager: a pointer gives its element while it is valid, else the element of the same kind now starting at its offset.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public final class SmartPointerManager {
  private SmartPointerManager() {
  }

  @NotNull
  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(@NotNull E element) {
    PsiFile file = element.getContainingFile();
    int offset = element.getTextRange().getStartOffset();
    @SuppressWarnings("unchecked") Class<E> kind = (Class<E>)element.getClass();
    return () -> {
      if (element.isValid()) return element;
      PsiElement found = file.findElementAt(offset);
      while (found != null && !(kind.isInstance(found) && found.getTextRange().getStartOffset() == offset)) found = found.getParent();
      return kind.cast(found);
    };
  }
}
