package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A CSS composite node that is its own PSI.
 */
public class CssElementImpl extends CompositePsiElement implements CssElement {
  public CssElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Nullable
  protected <T> T findChildByClass(@NotNull Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <T> T @NotNull [] findChildrenByClass(@NotNull Class<T> aClass) {
    List<T> children = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) children.add(aClass.cast(child));
    }
    return children.toArray((T[])Array.newInstance(aClass, children.size()));
  }

  @Nullable
  protected PsiElement findPsiChildByType(@NotNull IElementType type) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == type) return child;
    }
    return null;
  }
}
