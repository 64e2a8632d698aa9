package com.selradex.execution;

import com.selradex.execution.extension.GoRunConfigurationExtension;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.target.TargetedCommandLine;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Runs a Go run configuration: a go command that builds a binary, if the run has one, then the command that runs (the
 * binary or a go command), each a process in the working directory whose output goes to the run's console. The
 * registered run-configuration extensions may patch the command lines of the go tool.
 */
public abstract class GoRunningState<T extends GoRunConfigurationBase<?>> implements RunProfileState {
  /** What a go command line does: build a binary, or run (as go test does). */
  public enum CommandLineType {BUILD, RUN}

  @NotNull protected final T myConfiguration;
  @Nullable protected final Module myModule;
  @NotNull private final ExecutionEnvironment myEnvironment;

  protected GoRunningState(@NotNull ExecutionEnvironment environment, @Nullable Module module, @NotNull T configuration) {
    myEnvironment = environment;
    myModule = module;
    myConfiguration = configuration;
  }

  @NotNull
  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  /** The go command that builds the binary at outputPath; null when the run builds none. */
  @Nullable
  protected abstract GoExecutor createBuildExecutor(@NotNull String outputPath);

  /** The command that runs: the binary at outputPath, or a go command. */
  @NotNull
  protected abstract GoExecutor createRunExecutor(@NotNull String outputPath);

  @NotNull
  protected GoExecutor goExecutor() {
    return GoExecutor.in(myConfiguration.getProject(), myModule);
  }

  @Nullable
  protected ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler) {
    ConsoleView console = new ConsoleViewImpl(myConfiguration.getProject(), true);
    console.attachToProcess(processHandler);
    return console;
  }

  @NotNull
  @Override
  public ExecutionResult execute(@NotNull Executor executor) throws ExecutionException {
    String output = GoUtil.getGoLandTempDirectory().resolve("go_build_" + myConfiguration.getName().replaceAll("\\W", "_")).toString();
    GoExecutor build = createBuildExecutor(output);
    ProcessHandler handler = start(build != null ? build : createRunExecutor(output), build != null ? CommandLineType.BUILD : CommandLineType.RUN);
    ConsoleView console = createConsoleInner(executor, handler);
    handler.startNotify();
    if (build != null && handler.waitFor() && handler.getExitCode() == 0) {
      handler = start(createRunExecutor(output), null);
      if (console != null) console.attachToProcess(handler);
      handler.startNotify();
    }
    return new ExecutionResult(console, handler);
  }

  /** Starts a command line; one of the go tool (with a type) goes to the applicable extensions first. */
  @NotNull
  private ProcessHandler start(@NotNull GoExecutor goExecutor, @Nullable CommandLineType type) throws ExecutionException {
    TargetedCommandLineBuilder builder = goExecutor.createTargetedCommandLine();
    builder.setWorkingDirectory(myConfiguration.getWorkingDirectory());
    myConfiguration.getCustomEnvironment().forEach(builder::addEnvironmentVariable);
    for (GoRunConfigurationExtension extension : type != null ? GoRunConfigurationExtension.EP_NAME.getExtensionList() : List.<GoRunConfigurationExtension>of()) {
      if (extension.isApplicableFor(myConfiguration) && extension.isEnabledFor(myConfiguration, null)) {
        extension.patchCommandLine(myConfiguration, null, builder, myEnvironment.getExecutor().getId(), this, type);
      }
    }
    TargetedCommandLine commandLine = builder.build();
    ProcessBuilder processBuilder = new ProcessBuilder(commandLine.collectCommandsSynchronously());
    if (!myConfiguration.isPassParentEnvironment()) processBuilder.environment().clear();
    processBuilder.environment().putAll(commandLine.getEnvironmentVariables());
    if (commandLine.getWorkingDirectory() != null) processBuilder.directory(new File(commandLine.getWorkingDirectory()));
    try {
      return new OSProcessHandler(processBuilder.start(), String.join(" ", commandLine.collectCommandsSynchronously()));
    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }
  }
}
