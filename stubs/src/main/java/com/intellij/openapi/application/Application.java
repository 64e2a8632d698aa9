// Stand-in for the IDE platform: the application, a holder of application services. The runner has
// one thread, which is also the event dispatch thread.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  default boolean isHeadlessEnvironment() {
    return GraphicsEnvironment.isHeadless();
  }

  default boolean isUnitTestMode() {
    return false;
  }

  default boolean isDispatchThread() {
    return true;
  }

  default void assertIsDispatchThread() {
  }

  default void invokeAndWait(Runnable runnable) {
    runnable.run();
  }

  default Future<?> executeOnPooledThread(Runnable runnable) {
    return CompletableFuture.runAsync(runnable);
  }
}
