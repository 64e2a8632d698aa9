// Stand-in for the IDE platform: an SDK of the project model.
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();
}
