// Stand-in for the IDE platform: adds libraries to a project (additionalLibraryRootsProvider).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

public abstract class AdditionalLibraryRootsProvider {
  public abstract Collection<SyntheticLibrary> getAdditionalProjectLibraries(Project project);

  public abstract Collection<VirtualFile> getRootsToWatch(Project project);
}
