// Stand-in for the IDE platform: an opened project.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface Project extends ComponentManager, UserDataHolder {
  String getName();

  String getBasePath();

  MessageBus getMessageBus();

  /**
   * Always false here; the platform's project reports true once it is disposed.
   */
  default boolean isDisposed() {
    return false;
  }

  default boolean isOpen() {
    return !isDisposed();
  }

  default Condition<?> getDisposed() {
    return o -> isDisposed();
  }
}
