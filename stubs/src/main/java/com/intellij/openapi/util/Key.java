// Stand-in for the IDE platform: a typed key of user data.
package com.intellij.openapi.util;

public final class Key<T> {
  private final String myName;

  public Key(String name) {
    myName = name;
  }

  public static <T> Key<T> create(String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
