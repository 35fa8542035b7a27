// Stand-in for the IDE platform's CachedValueProvider: computes a value with its dependencies.
package com.intellij.psi.util;

import org.jetbrains.annotations.Nullable;

public interface CachedValueProvider<T> {
  @Nullable
  Result<T> compute();

  class Result<T> {
    private final T myValue;

    public Result(@Nullable T value, Object... dependencies) {
      myValue = value;
    }

    public static <T> Result<T> create(@Nullable T value, Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public T getValue() {
      return myValue;
    }
  }
}
