// Stand-in for the IDE platform's Consumer: takes one item.
package com.intellij.util;

@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
