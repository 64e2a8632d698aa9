// Stand-in for the IDE platform: the PSI of a folder.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class PsiDirectory {
  private final Project myProject;
  private final VirtualFile myFile;

  PsiDirectory(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  public Project getProject() {
    return myProject;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }
}
