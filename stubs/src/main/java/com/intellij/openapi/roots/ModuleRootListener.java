// Stand-in for the IDE platform: listens to changes of the project's roots (the runner makes none).
package com.intellij.openapi.roots;

public interface ModuleRootListener {
  default void rootsChanged(ModuleRootEvent event) {
  }
}
