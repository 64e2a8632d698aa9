package com.selradex.execution.application;

import com.selradex.execution.GoBuildingRunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Go application: files, a package or a folder built into a binary that runs with the program arguments. */
public class GoApplicationConfiguration extends GoBuildingRunConfiguration<GoApplicationRunningState> {
  public GoApplicationConfiguration(@NotNull Project project, @NotNull String name) {
    super(project, name);
  }

  @NotNull
  @Override
  protected GoApplicationRunningState newRunningState(@NotNull ExecutionEnvironment environment, @Nullable Module module) {
    return new GoApplicationRunningState(environment, module, this);
  }
}
