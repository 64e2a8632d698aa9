// Stand-in for the IDE platform: how a collection compares its elements; the canonical one by equals and hashCode.
package com.intellij.util.containers;

public interface HashingStrategy<T> {
  static <T> HashingStrategy<T> canonical() {
    return new HashingStrategy<>() {
    };
  }
}
