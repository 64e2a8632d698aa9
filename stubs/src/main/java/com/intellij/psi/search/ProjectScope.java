// Stand-in for the IDE platform: the scopes of a project's parts.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectScope {
  public static GlobalSearchScope getLibrariesScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        return !FileIndexFacade.getInstance(project).isInContent(file);
      }
    };
  }
}
