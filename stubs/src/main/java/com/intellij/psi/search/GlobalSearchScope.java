// Stand-in for the IDE platform: a set of files of a project.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public abstract class GlobalSearchScope extends SearchScope {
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

  /**
   * Fixed to true for every scope here, the empty one included. In the platform each scope answers
   * for itself, and EMPTY_SCOPE says false. isSearchInLibraries below works the same way.
   */
  public boolean isSearchInModuleContent(Module module) {
    return true;
  }

  public boolean isSearchInLibraries() {
    return true;
  }

  public GlobalSearchScope uniteWith(GlobalSearchScope scope) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(myProject != null ? myProject : scope.getProject()) {
      @Override
      public boolean contains(VirtualFile file) {
        return self.contains(file) || scope.contains(file);
      }
    };
  }

  public static GlobalSearchScope allScope(Project project) {
    return projectScope(project);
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

  /**
   * Contains every file, libraries included, where the platform's project scope keeps to project
   * content. allScope and moduleWithDependenciesScope come down to it as well.
   */
  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        return true;
      }
    };
  }

  @Override
  public List<PsiElement> getRoots() {
    List<PsiElement> files = new ArrayList<>();
    for (VirtualFile file : getProjectFiles(myProject)) {
      PsiFile psiFile = contains(file) && file.getFileType() instanceof LanguageFileType ? PsiManager.getInstance(myProject).findFile(file) : null;
      if (psiFile != null) files.add(psiFile);
    }
    return files;
  }

  /** The files under the project's content roots, hidden folders left out. */
  static List<VirtualFile> getProjectFiles(Project project) {
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile root : ProjectRootManager.getInstance(project).getContentRoots()) collect(root, files);
    return files;
  }

  private static void collect(VirtualFile file, List<VirtualFile> files) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        if (!child.getName().startsWith(".")) collect(child, files);
      }
    }
    else {
      files.add(file);
    }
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
