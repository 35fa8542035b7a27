// Stand-in for the IDE platform's ContainerUtil: the collection helpers the project calls.
package com.intellij.util.containers;

import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  @NotNull
  public static <T> Set<T> newHashSet() {
    return new HashSet<>();
  }

  @NotNull
  public static <T> List<T> newArrayList() {
    return new ArrayList<>();
  }

  @SafeVarargs
  public static <T> void addAll(@NotNull Collection<? super T> collection, T @NotNull ... elements) {
    Collections.addAll(collection, elements);
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull T equalTo) {
    for (T item : iterable) {
      if (Objects.equals(item, equalTo)) return item;
    }
    return null;
  }

  /**
   * Always returns a new mutable ArrayList, even for an empty collection, where the platform
   * returns a shared unmodifiable empty list.
   */
  @NotNull
  public static <T, V> List<V> map(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) {
      result.add(mapping.fun(t));
    }
    return result;
  }

  @NotNull
  public static <K, V> ConcurrentMap<K, V> newConcurrentMap() {
    return new ConcurrentHashMap<>();
  }

  public static <T> void addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    if (element != null) result.add(element);
  }

  public static <T, V> V @NotNull [] map2Array(@NotNull Collection<? extends T> collection, @NotNull Class<V> aClass,
                                                @NotNull Function<? super T, ? extends V> mapper) {
    return ArrayUtil.toObjectArray(map(collection, mapper), aClass);
  }

  @NotNull
  public static <T> java.util.TreeSet<T> newTreeSet(@NotNull java.util.Comparator<? super T> comparator) {
    return new java.util.TreeSet<>(comparator);
  }

  @NotNull
  public static <K, V> Map<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  @NotNull
  public static <T> List<T> newArrayList(@NotNull Collection<? extends T> collection) {
    return new ArrayList<>(collection);
  }

  @Nullable
  public static <T> T getFirstItem(@Nullable Collection<T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }
}
