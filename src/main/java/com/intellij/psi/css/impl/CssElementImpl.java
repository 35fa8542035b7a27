/*
 * Base class for CSS composite nodes that serve as their own PSI, with child lookups shared by the
 * subclasses.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.lang.reflect.Array;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A CSS composite node that is its own PSI.
 */
public class CssElementImpl extends CompositePsiElement implements CssElement {
  /**
   * The type is what findChildByType and the element-type checks elsewhere compare against.
   */
  public CssElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Nullable
  protected <T extends PsiElement> T findChildByClass(@NotNull Class<T> aClass) {
    // Looks only at direct children and returns the first match.
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> T @NotNull [] findChildrenByClass(@NotNull Class<T> aClass) {
    T[] children = PsiTreeUtil.getChildrenOfType(this, aClass);
    // getChildrenOfType gives null when nothing matches, so an empty array whose component type is
    // aClass is built instead. The unchecked cast holds and callers never get null.
    return children != null ? children : (T[])Array.newInstance(aClass, 0);
  }

  @Nullable
  protected PsiElement findPsiChildByType(@NotNull IElementType type) {
    ASTNode child = findChildByType(type);
    // Finds the first direct child node of that type and turns it into PSI; null when there is
    // none.
    return child == null ? null : child.getPsi();
  }
}
