/*
 * Supplies the two commands that GoRunningState.execute runs in turn. The first is a go build that
 * writes the binary to the given output path; the second runs that binary with the configuration's
 * arguments.
 */
package com.selradex.execution.application;

import com.selradex.execution.GoRunningState;
import com.selradex.util.GoExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the application's files, package or folder with go build -o, then runs the binary. */
public class GoApplicationRunningState extends GoRunningState<GoApplicationConfiguration> {
  public GoApplicationRunningState(@NotNull ExecutionEnvironment environment, @Nullable Module module, @NotNull GoApplicationConfiguration configuration) {
    super(environment, module, configuration);
  }

  @NotNull
  @Override
  protected GoExecutor createBuildExecutor(@NotNull String outputPath) {
    // Never returns null, so every run builds first, and the binary starts only after the build
    // exits with code zero.
    GoExecutor executor = goExecutor().withParameters("build", "-o", outputPath);
    // The switch covers all three kinds, so it needs no default; FILE passes each file path as its
    // own argument.
    return switch (myConfiguration.getKind()) {
      case FILE -> executor.withParameters(myConfiguration.getFilePaths().toArray(new String[0]));
      case PACKAGE -> executor.withParameters(myConfiguration.getPackage());
      case DIRECTORY -> executor.withParameters(myConfiguration.getDirectoryPath());
    };
  }

  @NotNull
  @Override
  protected GoExecutor createRunExecutor(@NotNull String outputPath) {
    // Runs the built binary itself rather than through go, passing the program arguments already
    // split by getParameters.
    return goExecutor().withExePath(outputPath).withParameters(myConfiguration.getParameters().toArray(new String[0]));
  }
}
