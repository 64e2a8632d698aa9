/*
 * An extension point through which plugins adjust go command lines. GoRunningState.start checks
 * each registered extension with isApplicableFor, then isEnabledFor, and calls patchCommandLine on
 * the builder only if both pass, before the line is built. Only go-tool lines, which carry a type,
 * reach it; the run of the built binary does not.
 */
package com.selradex.execution.extension;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Patches the go command lines of the Go run configurations it is applicable for and enabled for (the extension point
 * com.selradex.runConfigurationExtension).
 */
public abstract class GoRunConfigurationExtension {
  public static final ExtensionPointName<GoRunConfigurationExtension> EP_NAME = ExtensionPointName.create("com.selradex.runConfigurationExtension");

  public abstract boolean isApplicableFor(@NotNull GoRunConfigurationBase<?> configuration);

  /**
   * GoRunningState passes null for the runner settings.
   */
  public abstract boolean isEnabledFor(@NotNull GoRunConfigurationBase<?> applicableConfiguration, @Nullable RunnerSettings runnerSettings);

  /**
   * Changes are made on the builder, from which the command, environment and working directory of
   * the process are then taken. commandLineType tells whether the line builds or runs;
   * runnerSettings is null.
   */
  public abstract void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                                        @Nullable RunnerSettings runnerSettings,
                                        @NotNull TargetedCommandLineBuilder cmdLine,
                                        @NotNull String runnerId,
                                        @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                                        @NotNull GoRunningState.CommandLineType commandLineType);
}
