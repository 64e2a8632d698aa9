// Stand-in for the IDE platform: a change of the project's roots.
package com.intellij.openapi.roots;

public interface ModuleRootEvent {
  boolean isCausedByWorkspaceModelChangesOnly();
}
