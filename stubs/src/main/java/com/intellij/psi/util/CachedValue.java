// Stand-in for the IDE platform's CachedValue: a value computed again when it is out of date.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
