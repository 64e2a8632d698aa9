/*
 * Installs a Go tool: runs "go install <path>@latest" through GoExecutor as a cancellable progress
 * task, with notifications on both failure and success.
 */
package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGetPackageUtil {
  private GoGetPackageUtil() {
  }

  /** Installs the command of a package with go install, in the background. */
  public static void installTool(@NotNull Project project, @Nullable Module module, @Nullable VirtualFile workDirectory, @NotNull String importPath) {
    // Without a work directory the project base path is used. The import path "x/cmd/tool" becomes
    // the argument "x/cmd/tool@latest", and the result is ignored once any notification is shown.
    GoExecutor.in(project, module)
      .withPresentableName("go install " + importPath)
      .withWorkDirectory(workDirectory != null ? workDirectory.getPath() : project.getBasePath())
      .withParameters("install", importPath + "@latest")
      .showNotifications(true, true)
      .executeWithProgress(true, true, null, "go.install", result -> {
      });
  }
}
