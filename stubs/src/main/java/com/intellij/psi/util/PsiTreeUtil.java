// Stand-in for the IDE platform's PsiTreeUtil: finding elements up and down the tree.
package com.intellij.psi.util;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parents, contexts and children are reached only through getParent, getContext, getFirstChild and
 * getNextSibling, and only the few helpers the project calls are here, where the platform class
 * has many more.
 */
public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  /**
   * The nearest ancestor of the class, the element itself included unless strict; the search stops at the file.
   */
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    return element == null ? null : aClass.cast(findFirstParent(strict ? element.getParent() : element, aClass::isInstance));
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  @Nullable
  public static <T extends PsiElement> T getNonStrictParentOfType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    return (T)findFirstParent(element, current -> Arrays.stream(classes).anyMatch(aClass -> aClass.isInstance(current)));
  }

  @Nullable
  public static <T extends PsiElement> T getContextOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    PsiElement current = strict ? element.getContext() : element;
    while (current != null && !aClass.isInstance(current)) {
      if (current instanceof PsiFile) return null;
      current = current.getContext();
    }
    return aClass.cast(current);
  }

  @Nullable
  public static <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /**
   * The direct children of the class, or null when there is none.
   */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T @Nullable [] getChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    List<T> result = new ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.isEmpty() ? null : result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    Collection<T> found = findChildrenOfType(element, aClass);
    return found.isEmpty() ? null : found.iterator().next();
  }

  /**
   * The descendants of the class in document order (outer before inner), leaves included, the element excluded.
   */
  @NotNull
  public static <T extends PsiElement> Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    return findChildrenOfAnyType(element, aClass);
  }

  @SafeVarargs
  @NotNull
  public static <T extends PsiElement> Collection<T> findChildrenOfAnyType(@Nullable PsiElement element,
                                                                           Class<? extends T> @NotNull ... classes) {
    List<T> result = new ArrayList<>();
    if (element != null) collect(element, classes, result);
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends PsiElement> void collect(PsiElement element, Class<? extends T>[] classes, List<T> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) {
          result.add((T)child);
          break;
        }
      }
      collect(child, classes, result);
    }
  }

  /**
   * The element or its nearest ancestor that meets the condition; the search stops at the file.
   */
  @Nullable
  public static PsiElement findFirstParent(@Nullable PsiElement element, @NotNull Condition<? super PsiElement> condition) {
    for (PsiElement current = element; current != null; current = current.getParent()) {
      if (condition.value(current)) return current;
      if (current instanceof PsiFile) return null;
    }
    return null;
  }

  /**
   * The leaf just before the element in the file's tree.
   */
  @Nullable
  public static PsiElement prevLeaf(@NotNull PsiElement element) {
    PsiElement current = element;
    while (current.getPrevSibling() == null) {
      current = current.getParent();
      if (current == null || current instanceof PsiFile) return null;
    }
    current = current.getPrevSibling();
    while (current.getLastChild() != null) current = current.getLastChild();
    return current;
  }
}
