// Stand-in for the IDE platform: folders whose changes on disk the IDE watches for a project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;

import java.util.Set;

public interface WatchedRootsProvider {
  Set<String> getRootsToWatch(Project project);
}
