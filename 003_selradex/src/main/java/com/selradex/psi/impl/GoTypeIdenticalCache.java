/*
 * Memoizes the results of a caller-supplied type identity computation. The map is stored as a
 * cached value on the context element, or on the left type when no context is given, and is
 * dropped when the PSI modification tracker changes, so entries never outlive an edit. Each key
 * combines both types and both flags.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Remembers which pairs of types are identical, per context element, until the PSI changes.
 */
public final class GoTypeIdenticalCache {
  /**
   * Single shared instance; all state lives in the cached maps on PSI elements, not in this
   * object.
   */
  private static final GoTypeIdenticalCache INSTANCE = new GoTypeIdenticalCache();

  public interface Computation {
    boolean compute(@NotNull GoType left, @NotNull GoType right, boolean strict, boolean forceIgnoreStructTags);
  }

  @NotNull
  public static GoTypeIdenticalCache getInstance() {
    return INSTANCE;
  }

  public boolean identical(@NotNull GoType left, @NotNull GoType right, boolean strict, boolean forceIgnoreStructTags,
                           @Nullable PsiElement context, @NotNull Computation computation) {
    // Caching on the context keeps results obtained under different contexts apart.
    PsiElement holder = context != null ? context : left;
    Map<List<Object>, Boolean> cache = CachedValuesManager.getCachedValue(holder, () -> CachedValueProvider.Result.create(
      new ConcurrentHashMap<>(), holder.getManager().getModificationTracker()));
    // Order matters: (A, B) and (B, A) are separate entries, each computed on its own.
    List<Object> key = List.of(left, right, strict, forceIgnoreStructTags);
    Boolean cached = cache.get(key);
    if (cached != null) return cached;
    // Two concurrent callers can both miss the cache and both run the computation before either
    // stores its result.
    boolean result = computation.compute(left, right, strict, forceIgnoreStructTags);
    cache.put(key, result);
    return result;
  }
}
