// Stand-in for the IDE platform: the application, a holder of application services. The runner has
// one thread, which is also the event dispatch thread, so pooled and later work runs at once.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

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

  default void invokeAndWait(Runnable runnable) {
    runnable.run();
  }

  default boolean isUnitTestMode() {
    return false;
  }

  default Future<?> executeOnPooledThread(Runnable runnable) {
    runnable.run();
    return CompletableFuture.completedFuture(null);
  }

  default void invokeLater(Runnable runnable) {
    runnable.run();
  }
}
