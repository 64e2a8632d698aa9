package com.selradex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The parent of what the Go plug-in registers for a project, disposed when the project closes or the plug-in unloads.
 */
@Service(Service.Level.PROJECT)
public final class GoPluginDisposable implements Disposable {
  @NotNull
  public static Disposable getInstance(@NotNull Project project) {
    return project.getService(GoPluginDisposable.class);
  }

  @NotNull
  public static Disposable getInstance(@NotNull Module module) {
    return getInstance(module.getProject());
  }

  @Override
  public void dispose() {
  }
}
