// Stand-in for the IDE platform: what an action is invoked with (editor, file, selection).
package com.intellij.openapi.actionSystem;

public interface DataContext {
  <T> T getData(DataKey<T> key);
}
