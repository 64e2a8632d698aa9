// Stand-in for the IDE platform: cached values, kept on their holder (one for each kind of provider) until a
// dependency changes: a modification tracker's count, or any PSI change for a PSI element. A value with another kind of
// dependency, or none, is computed afresh each time.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();
  private static final Map<Object, Key<Cached>> KEYS = new ConcurrentHashMap<>();

  private record Cached(Object value, Object[] dependencies, long[] stamps) {
  }

  public static CachedValuesManager getManager(Project project) {
    return INSTANCE;
  }

  public static <T> T getCachedValue(PsiElement element, CachedValueProvider<T> provider) {
    return get(element, provider.getClass(), provider);
  }

  public <T> T getCachedValue(UserDataHolder holder, CachedValueProvider<T> provider) {
    return get(holder, provider.getClass(), provider);
  }

  public <T> T getCachedValue(UserDataHolder holder, Key<CachedValue<T>> key, CachedValueProvider<T> provider, boolean trackValue) {
    return get(holder, key, provider);
  }

  @SuppressWarnings("unchecked")
  private static <T> T get(UserDataHolder holder, Object kind, CachedValueProvider<T> provider) {
    Key<Cached> key = KEYS.computeIfAbsent(kind, k -> Key.create("cached value of " + k));
    Cached cached;
    synchronized (INSTANCE) {
      cached = holder.getUserData(key);
    }
    if (cached != null && Arrays.equals(cached.stamps(), stamps(cached.dependencies()))) return (T)cached.value();
    CachedValueProvider.Result<T> result = provider.compute();
    long[] stamps = stamps(result.getDependencyItems());
    synchronized (INSTANCE) {
      holder.putUserData(key, stamps != null ? new Cached(result.getValue(), result.getDependencyItems(), stamps) : null);
    }
    return result.getValue();
  }

  /** The stamps of the dependencies; null when there are none, or one cannot be tracked or is gone. */
  private static long[] stamps(Object[] dependencies) {
    if (dependencies.length == 0) return null;
    long[] stamps = new long[dependencies.length];
    for (int i = 0; i < dependencies.length; i++) {
      Object dependency = dependencies[i];
      if (dependency instanceof ModificationTracker) stamps[i] = ((ModificationTracker)dependency).getModificationCount();
      else if (dependency instanceof PsiElement && ((PsiElement)dependency).isValid()) stamps[i] = PsiModificationTracker.MODIFICATION_COUNT.getModificationCount();
      else return null;
    }
    return stamps;
  }
}
