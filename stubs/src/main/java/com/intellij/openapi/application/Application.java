// Stand-in for the IDE platform: the application, a holder of application services.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

import java.awt.GraphicsEnvironment;

public interface Application extends ComponentManager {
  default boolean isHeadlessEnvironment() {
    return GraphicsEnvironment.isHeadless();
  }
}
