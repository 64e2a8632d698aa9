// Stand-in for the IDE platform: the content roots of a project (its folder).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public final class ProjectRootManager {
  private final Project myProject;

  private ProjectRootManager(Project project) {
    myProject = project;
  }

  public static ProjectRootManager getInstance(Project project) {
    return new ProjectRootManager(project);
  }

  /**
   * Only the project folder, unlike the platform, which returns the content roots of all modules.
   */
  public VirtualFile[] getContentRoots() {
    VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(new File(myProject.getBasePath()));
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }
}
