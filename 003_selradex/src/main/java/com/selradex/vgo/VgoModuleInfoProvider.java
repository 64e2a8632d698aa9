/*
 * Application-wide service contract that turns go.mod and go.work files into pairs of a root
 * folder and the Go module found there, delivered later through a promise.
 */
package com.selradex.vgo;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import java.util.Collection;

/**
 * Reads the Go modules of go.mod and go.work files.
 */
public interface VgoModuleInfoProvider {
  @NotNull
  static VgoModuleInfoProvider getInstance() {
    return ApplicationManager.getApplication().getService(VgoModuleInfoProvider.class);
  }

  /**
   * The progress indicator may be null, and a returned pair may carry a null module when none
   * could be made.
   */
  @NotNull
  Promise<Collection<@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModuleSettingsFiles,
                                                         @NotNull Module module,
                                                         @Nullable ProgressIndicatorEx progressIndicator);
}
