// Stand-in for the IDE platform: the key the settings of an inlay provider are stored under.
package com.intellij.codeInsight.hints;

public final class SettingsKey<T> {
  private final String myId;

  public SettingsKey(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }
}
