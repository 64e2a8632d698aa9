// Stand-in for the IDE platform: whether the new UI is on (it is not).
package com.intellij.ui;

public final class ExperimentalUI {
  public static boolean isNewUI() {
    return false;
  }
}
