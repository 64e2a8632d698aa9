// Stand-in for the IDE platform: a component whose state is saved and loaded.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);
}
