package com.selradex.psi.impl;

/**
 * Whether results of type computations are cached; the system property go.types.caching=false turns it off, to
 * compare the results with and without the caches.
 */
public final class GoCaching {
  private GoCaching() {
  }

  public static boolean isEnabled() {
    return !"false".equals(System.getProperty("go.types.caching"));
  }
}
