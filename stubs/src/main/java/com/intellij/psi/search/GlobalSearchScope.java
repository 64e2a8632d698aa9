// Stand-in for the IDE platform: a set of files of a project.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public abstract class GlobalSearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = new GlobalSearchScope(null) {
    @Override
    public boolean contains(VirtualFile file) {
      return false;
    }
  };

  private final Project myProject;

  protected GlobalSearchScope(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public abstract boolean contains(VirtualFile file);

  public GlobalSearchScope uniteWith(GlobalSearchScope scope) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(myProject != null ? myProject : scope.getProject()) {
      @Override
      public boolean contains(VirtualFile file) {
        return self.contains(file) || scope.contains(file);
      }
    };
  }

  public static GlobalSearchScope moduleScope(Module module) {
    VirtualFile[] roots = ModuleRootManager.getInstance(module).getContentRoots();
    return new GlobalSearchScope(module.getProject()) {
      @Override
      public boolean contains(VirtualFile file) {
        for (VirtualFile root : roots) {
          if (Path.of(file.getPath()).startsWith(Path.of(root.getPath()))) return true;
        }
        return false;
      }
    };
  }
}
