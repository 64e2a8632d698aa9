// Stand-in for the IDE platform: the application, a holder of application services. The runner has
// one thread, which is also the event dispatch thread, so pooled and later work runs at once.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Condition;
import com.intellij.util.messages.MessageBus;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  default boolean isHeadlessEnvironment() {
    return GraphicsEnvironment.isHeadless();
  }

  default boolean isDispatchThread() {
    return true;
  }

  default void assertIsDispatchThread() {
  }

  default boolean isUnitTestMode() {
    return false;
  }

  MessageBus getMessageBus();

  default void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired) {
    if (!expired.value(null)) runnable.run();
  }

  default void invokeAndWait(Runnable runnable) {
    runnable.run();
  }

  default Future<?> executeOnPooledThread(Runnable runnable) {
    runnable.run();
    return CompletableFuture.completedFuture(null);
  }

  default void invokeLater(Runnable runnable) {
    runnable.run();
  }

  default void invokeLaterOnWriteThread(Runnable runnable) {
    runnable.run();
  }
}
