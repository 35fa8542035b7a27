// Stand-in for the IDE platform's CachedValuesManager: values cached on an element per provider class.
package com.intellij.psi.util;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiModificationTrackerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class CachedValuesManager {
  private static final Key<Map<Class<?>, Cached>> CACHE = Key.create("CACHED_VALUES");

  private record Cached(long stamp, Object value) {
  }

  private CachedValuesManager() {
  }

  /**
   * The value the provider computed for the element, computed again after any PSI change.
   */
  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(@NotNull PsiElement element, @NotNull CachedValueProvider<T> provider) {
    Map<Class<?>, Cached> cache = element.getUserData(CACHE);
    if (cache == null) {
      cache = new ConcurrentHashMap<>();
      element.putUserData(CACHE, cache);
    }
    long stamp = new PsiModificationTrackerImpl().getModificationCount();
    Cached cached = cache.get(provider.getClass());
    if (cached == null || cached.stamp() != stamp) {
      CachedValueProvider.Result<T> result = provider.compute();
      cached = new Cached(stamp, result == null ? null : result.getValue());
      cache.put(provider.getClass(), cached);
    }
    return (T)cached.value();
  }
}
