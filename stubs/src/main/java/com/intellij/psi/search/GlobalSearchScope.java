// Stand-in for the IDE platform: a set of files of a project to search in.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public abstract class GlobalSearchScope extends SearchScope {
  private final Project myProject;

  protected GlobalSearchScope(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public abstract boolean contains(VirtualFile file);

  public static GlobalSearchScope allScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        return true;
      }
    };
  }

  public static GlobalSearchScope fileScope(PsiFile file) {
    return new GlobalSearchScope(file.getProject()) {
      @Override
      public boolean contains(VirtualFile virtualFile) {
        return virtualFile.equals(file.getVirtualFile());
      }
    };
  }

  public static GlobalSearchScope moduleWithDependenciesScope(Module module) {
    return allScope(module.getProject());
  }

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        return ((ProjectImpl)project).isInContent(file);
      }
    };
  }
}
