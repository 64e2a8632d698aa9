// Stand-in for the IDE platform: a counter that changes when something changes.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
