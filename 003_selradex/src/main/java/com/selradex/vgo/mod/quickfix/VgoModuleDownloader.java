package com.selradex.vgo.mod.quickfix;

import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Downloads the dependencies of a Go module into the module cache.
 */
public final class VgoModuleDownloader {
  private VgoModuleDownloader() {
  }

  /** Runs {@code go mod download PATTERN} in a module's root, with a progress of the title; a failure is notified. */
  public static void downloadModule(@NotNull Project project,
                                    @Nullable Module module,
                                    @NotNull VirtualFile moduleRoot,
                                    @NotNull String pattern,
                                    @NotNull String title,
                                    boolean inBackground) {
    GoExecutor.in(project, module)
      .withPresentableName(title)
      .withWorkDirectory(moduleRoot.getPath())
      .withParameters("mod", "download", pattern)
      .disablePty()
      .withPrintingOutputAsStatus()
      .executeWithProgress(true, inBackground, new GoHistoryProcessListener(), "vgo.download." + moduleRoot.getPath(), result -> {
      });
  }
}
