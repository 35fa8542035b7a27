// Stand-in for the IDE platform's Key: a typed key for user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class Key<T> {
  private final String myName;

  public Key(@NonNls @NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> Key<T> create(@NonNls @NotNull String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
