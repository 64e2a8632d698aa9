// Stand-in for the IDE platform: project content (the project's folder) and library sources (none here).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class FileIndexFacade {
  private final Project myProject;

  public FileIndexFacade(Project project) {
    myProject = project;
  }

  public static FileIndexFacade getInstance(Project project) {
    return project.getService(FileIndexFacade.class);
  }

  public boolean isInContent(VirtualFile file) {
    return new File(file.getPath()).getAbsoluteFile().toPath().startsWith(new File(myProject.getBasePath()).getAbsoluteFile().toPath());
  }

  public boolean isInLibrarySource(VirtualFile file) {
    return false;
  }
}
