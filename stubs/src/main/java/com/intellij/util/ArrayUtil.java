// Stand-in for the IDE platform's ArrayUtil: the array helpers the project calls.
package com.intellij.util;

import java.lang.reflect.Array;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds typed arrays from collections and takes an array's first element.
 */
public final class ArrayUtil {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  private ArrayUtil() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T @NotNull [] toObjectArray(@NotNull Collection<? extends T> collection, @NotNull Class<T> aClass) {
    return collection.toArray((T[])Array.newInstance(aClass, collection.size()));
  }

  @Nullable
  public static <T> T getFirstElement(T @Nullable [] array) {
    return array == null || array.length == 0 ? null : array[0];
  }
}
