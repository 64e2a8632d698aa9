// Stand-in for the IDE platform: the name of a file-based index.
package com.intellij.util.indexing;

public final class ID<K, V> {
  private final String myName;

  private ID(String name) {
    myName = name;
  }

  public static <K, V> ID<K, V> create(String name) {
    return new ID<>(name);
  }

  public String getName() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ID && ((ID<?, ?>)o).myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }
}
