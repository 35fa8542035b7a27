// Stand-in for the IDE platform's MultiMap: a map from a key to the values put under it, in order.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MultiMap<K, V> {
  private final Map<K, List<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  /**
   * The values under the key, empty when there are none.
   */
  @NotNull
  public Collection<V> get(K key) {
    List<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : Collections.unmodifiableList(values);
  }

  @NotNull
  public Set<K> keySet() {
    return myMap.keySet();
  }

  /**
   * Every value under every key.
   */
  @NotNull
  public Collection<V> values() {
    List<V> result = new ArrayList<>();
    for (List<V> values : myMap.values()) {
      result.addAll(values);
    }
    return result;
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  @NotNull
  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return new LinkedHashMap<K, Collection<V>>(myMap).entrySet();
  }
}
