// Stand-in for the IDE platform's Pointer: restores an object later, or null when it is gone.
package com.intellij.model;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface Pointer<T> {
  @Nullable
  T dereference();
}
