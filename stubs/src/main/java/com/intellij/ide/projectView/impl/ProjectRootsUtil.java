// Stand-in for the IDE platform: whether a folder is the project's home.
package com.intellij.ide.projectView.impl;

import com.intellij.psi.PsiDirectory;

import java.io.File;

public final class ProjectRootsUtil {
  public static boolean isProjectHome(PsiDirectory directory) {
    String basePath = directory.getProject().getBasePath();
    return basePath != null && new File(basePath).getAbsoluteFile().equals(new File(directory.getVirtualFile().getPath()).getAbsoluteFile());
  }
}
