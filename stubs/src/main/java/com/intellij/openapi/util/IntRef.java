// Stand-in for the IDE platform: a mutable int.
package com.intellij.openapi.util;

public final class IntRef {
  private int myValue;

  public int get() {
    return myValue;
  }

  public void inc() {
    myValue++;
  }
}
