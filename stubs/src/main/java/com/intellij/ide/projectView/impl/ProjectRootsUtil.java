// Stand-in for the IDE platform: whether a folder is the project's home.
package com.intellij.ide.projectView.impl;

import com.intellij.psi.PsiDirectory;

import java.nio.file.Path;

public final class ProjectRootsUtil {
  public static boolean isProjectHome(PsiDirectory directory) {
    String basePath = directory.getProject().getBasePath();
    return basePath != null && Path.of(basePath).toAbsolutePath().normalize().equals(Path.of(directory.getVirtualFile().getPath()).toAbsolutePath().normalize());
  }
}
