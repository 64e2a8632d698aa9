// Stand-in for the IDE platform: three values.
package com.intellij.openapi.util;

/**
 * This stub has no equals or hashCode, so two trinities with equal parts are not equal; the
 * platform's Trinity compares the parts.
 */
public final class Trinity<A, B, C> {
  public final A first;
  public final B second;
  public final C third;

  private Trinity(A first, B second, C third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static <A, B, C> Trinity<A, B, C> create(A first, B second, C third) {
    return new Trinity<>(first, second, third);
  }
}
