// Stand-in for the IDE platform's ContainerUtil: the collection helpers the project calls.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) {
      result.add(mapping.fun(t));
    }
    return result;
  }
}
