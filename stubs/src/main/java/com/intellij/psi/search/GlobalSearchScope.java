// Stand-in for the IDE platform: a set of files of a project to search in.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.List;

public abstract class GlobalSearchScope extends SearchScope {
  private final Project myProject;

  protected GlobalSearchScope(Project project) {
    myProject = project;
  }

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        return true;
      }
    };
  }

  public Project getProject() {
    return myProject;
  }

  public abstract boolean contains(VirtualFile file);

  @Override
  public List<PsiElement> getRoots() {
    List<PsiElement> files = new ArrayList<>();
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) collect(root, files);
    return files;
  }

  private void collect(VirtualFile file, List<PsiElement> files) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        if (!child.getName().startsWith(".")) collect(child, files);
      }
      return;
    }
    PsiFile psiFile = contains(file) && file.getFileType() instanceof LanguageFileType ? PsiManager.getInstance(myProject).findFile(file) : null;
    if (psiFile != null) files.add(psiFile);
  }
}
