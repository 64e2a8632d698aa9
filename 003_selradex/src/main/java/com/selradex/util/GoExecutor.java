/*
 * Collects a go command through chained with-methods that fill the executor's fields. It then
 * either builds a TargetedCommandLineBuilder from them or runs the SDK's go binary itself in a
 * background task. createTask and executeWithProgress resolve the module's Go SDK, run execute on
 * the task thread, and send each stdout and stderr line to the registered ProcessListeners. They
 * then turn the exit code into an ExecutionResult, which onFinished may report as a notification
 * before passing it to onFinish. Parameters and listeners are read only when the command line is
 * built or the process starts.
 */
package com.selradex.util;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Runs the go command of the project's Go SDK in a folder, telling process listeners of its output.
 */
public final class GoExecutor {
  @NotNull private final Project myProject;
  @Nullable private final Module myModule;
  /**
   * Kept in the order added, and each entry becomes exactly one argument.
   */
  @NotNull private final List<GoCommandLineParameter> myParameters = new ArrayList<>();
  /**
   * Read both by the task thread, which reads stdout, and by the stderr reader thread, so text
   * events are sent while holding this list's lock.
   */
  @NotNull private final List<ProcessListener> myListeners = new ArrayList<>();
  @NotNull private String myPresentableName = "go";
  @Nullable private String myWorkDirectory;
  @Nullable private String myExePath;
  /**
   * A LinkedHashMap keeps the order in which variables were added. Adding a key twice keeps the
   * later value.
   */
  @NotNull private final Map<String, String> myExtraEnvironment = new LinkedHashMap<>();
  /**
   * Error notifications are shown by default and success notifications are not, until
   * showNotifications changes them.
   */
  private boolean myShowNotificationsOnError = true;
  private boolean myShowNotificationsOnSuccess;
  private boolean myPrintingOutputAsStatus;

  private GoExecutor(@NotNull Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  @NotNull
  public static GoExecutor in(@NotNull Project project, @Nullable Module module) {
    return new GoExecutor(project, module);
  }

  @NotNull
  public GoExecutor withPresentableName(@NotNull String presentableName) {
    myPresentableName = presentableName;
    return this;
  }

  @NotNull
  public GoExecutor withParameters(@NotNull String... parameters) {
    // Each string is one argument and is never split. For example, "install x" would reach go as a
    // single argument.
    for (String parameter : parameters) myParameters.add(GoCommandLineParameter.path(parameter));
    return this;
  }

  @NotNull
  public GoExecutor withParameters(@NotNull GoCommandLineParameter... parameters) {
    // List.of rejects null elements, so a null parameter throws here rather than when the command
    // starts.
    myParameters.addAll(List.of(parameters));
    return this;
  }

  @NotNull
  public GoExecutor withWorkDirectory(@Nullable String workDirectory) {
    myWorkDirectory = workDirectory;
    return this;
  }

  /** Runs another program than the SDK's go, such as a built binary. */
  @NotNull
  public GoExecutor withExePath(@Nullable String exePath) {
    myExePath = exePath;
    return this;
  }

  @NotNull
  public GoExecutor withExtraEnvironment(@NotNull Map<String, String> environment) {
    myExtraEnvironment.putAll(environment);
    return this;
  }

  /** The command line of the command, with GOROOT set to the SDK's home, to start as a run configuration's process. */
  @NotNull
  public TargetedCommandLineBuilder createTargetedCommandLine() {
    GoSdk sdk = GoSdkService.getInstance(myProject).getSdk(myModule);
    TargetedCommandLineBuilder builder = new TargetedCommandLineBuilder();
    // An explicit exe path wins. Otherwise the SDK home "/usr/local/go" gives
    // "/usr/local/go/bin/go".
    builder.setExePath(myExePath != null ? myExePath : new File(sdk.getHomePath(), "bin/go").getPath());
    // Values are added one by one in insertion order, keeping the argument order the with-methods
    // built.
    myParameters.forEach(parameter -> builder.addParameters(List.of(parameter.getValue())));
    builder.setWorkingDirectory(myWorkDirectory);
    builder.addEnvironmentVariable("GOROOT", sdk.getHomePath());
    myExtraEnvironment.forEach(builder::addEnvironmentVariable);
    return builder;
  }

  @NotNull
  public GoExecutor withProcessListener(@NotNull ProcessListener listener) {
    myListeners.add(listener);
    return this;
  }

  /** Runs the command without a terminal; go gets pipes anyway here. */
  @NotNull
  public GoExecutor disablePty() {
    return this;
  }

  @NotNull
  public GoExecutor showNotifications(boolean onError, boolean onSuccess) {
    myShowNotificationsOnError = onError;
    myShowNotificationsOnSuccess = onSuccess;
    return this;
  }

  /** Shows each output line as the progress status. */
  @NotNull
  public GoExecutor withPrintingOutputAsStatus() {
    myPrintingOutputAsStatus = true;
    return this;
  }

  /**
   * A task that runs the command and hands the result to onFinish when it ends; null when the project
   * has no valid Go SDK.
   */
  @Nullable
  public Task.Backgroundable createTask(boolean cancellable,
                                        boolean inBackground,
                                        @Nullable GoHistoryProcessListener historyListener,
                                        @NotNull String key,
                                        @Nullable ProgressIndicatorEx parentIndicator,
                                        @NotNull Consumer<ExecutionResult> onFinish) {
    // The SDK is checked before the history listener is added, so an invalid SDK leaves the
    // listener list untouched. Each successful call with a history listener adds it once more.
    GoSdk sdk = GoSdkService.getInstance(myProject).getSdk(myModule);
    if (!sdk.isValid()) return null;
    if (historyListener != null) myListeners.add(historyListener);
    return new Task.Backgroundable(myProject, myPresentableName, cancellable, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      // The result stays CANCELLED unless run or onThrowable replaces it, so onFinished always has
      // a result to report.
      private ExecutionResult myResult = new ExecutionResult(ExecutionResult.Status.CANCELLED, null);

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        myResult = execute(sdk, indicator, parentIndicator);
      }

      @Override
      public void onThrowable(@NotNull Throwable error) {
        myResult = new ExecutionResult(ExecutionResult.Status.FAILED, error.getMessage());
      }

      @Override
      public void onFinished() {
        boolean succeeded = myResult.status == ExecutionResult.Status.SUCCEEDED;
        // A success notifies only when success notifications are on. Otherwise only a FAILED
        // result notifies, and only when error notifications are on. For example, a CANCELLED run
        // never shows a notification.
        if (succeeded ? myShowNotificationsOnSuccess : myShowNotificationsOnError && myResult.status == ExecutionResult.Status.FAILED) {
          // The history output follows the message on a new line, but only when the history
          // listener says it is worth showing.
          String output = historyListener != null && historyListener.shouldShowOutput(succeeded) ? "\n" + historyListener.getOutput() : "";
          Notifications.Bus.notify(new Notification("Go", myPresentableName, (succeeded ? "" : myResult.message) + output,
                                                    succeeded ? NotificationType.INFORMATION : NotificationType.ERROR), myProject);
        }
        // Called after any notification, whatever the status.
        onFinish.accept(myResult);
      }
    };
  }

  /** Runs the command in a task with progress and hands the result to onFinish. */
  public void executeWithProgress(boolean cancellable,
                                  boolean inBackground,
                                  @Nullable GoHistoryProcessListener historyListener,
                                  @NotNull String key,
                                  @NotNull Consumer<ExecutionResult> onFinish) {
    // No parent indicator is passed, so only the task's own indicator can cancel this run.
    Task.Backgroundable task = createTask(cancellable, inBackground, historyListener, key, null, onFinish);
    if (task != null) task.queue();
    else onFinish.accept(new ExecutionResult(ExecutionResult.Status.FAILED, GoBundle.message("go.execution.no.sdk")));
  }

  @NotNull
  private ExecutionResult execute(@NotNull GoSdk sdk, @NotNull ProgressIndicator indicator, @Nullable ProgressIndicatorEx parentIndicator) {
    List<String> command = new ArrayList<>();
    // Always the SDK's go binary: this path reads neither the exe path nor the extra environment.
    command.add(new File(sdk.getHomePath(), "bin/go").getPath());
    myParameters.forEach(parameter -> command.add(parameter.getValue()));
    ProcessBuilder builder = new ProcessBuilder(command);
    if (myWorkDirectory != null) builder.directory(new File(myWorkDirectory));
    // ProcessBuilder's environment is a copy of this process's environment, so this overrides any
    // inherited GOROOT for the child only.
    builder.environment().put("GOROOT", sdk.getHomePath());
    // Serves only as the source object of each ProcessEvent the listeners receive.
    ProcessHandler handler = new ProcessHandler() {
    };
    try {
      Process process = builder.start();
      // Listeners hear of the start only after the process has launched. A failing start goes
      // straight to the IOException branch.
      myListeners.forEach(listener -> listener.startNotified(new ProcessEvent(handler, String.join(" ", command))));
      // stderr is drained on another thread while this thread drains stdout, so neither pipe fills
      // up and stalls the child.
      CompletableFuture<Void> stderr = CompletableFuture.runAsync(() -> read(process.getErrorStream(), handler, ProcessOutputTypes.STDERR, null));
      read(process.getInputStream(), handler, ProcessOutputTypes.STDOUT, myPrintingOutputAsStatus ? indicator : null);
      // Waiting for both readers first means listeners get all the output before
      // processTerminated.
      stderr.join();
      int exitCode = process.waitFor();
      myListeners.forEach(listener -> listener.processTerminated(new ProcessEvent(handler, exitCode)));
      // Checked only after the process has exited and its output is read, so a cancelled run
      // reports CANCELLED even when the exit code is 0.
      if (indicator.isCanceled() || parentIndicator != null && parentIndicator.isCanceled()) {
        return new ExecutionResult(ExecutionResult.Status.CANCELLED, null);
      }
      // Any nonzero exit code, such as 2, gives FAILED with a message built from the presentable
      // name and that code.
      return exitCode == 0 ? new ExecutionResult(ExecutionResult.Status.SUCCEEDED, null)
                           : new ExecutionResult(ExecutionResult.Status.FAILED, GoBundle.message("go.execution.exit.code", myPresentableName, exitCode));
    }
    catch (IOException e) {
      return new ExecutionResult(ExecutionResult.Status.FAILED, e.getMessage());
    }
    catch (InterruptedException e) {
      // An interrupted wait is reported as a cancellation of the progress task.
      throw new ProcessCanceledException();
    }
  }

  /**
   * Sends each line as a ProcessEvent with "\n" appended. readLine has already stripped the
   * original "\n" or "\r\n". An IOException ends the reading without any error.
   */
  private void read(@NotNull InputStream stream, @NotNull ProcessHandler handler, @NotNull Key<?> outputType, @Nullable ProgressIndicator status) {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        ProcessEvent event = new ProcessEvent(handler, line + "\n");
        synchronized (myListeners) {
          myListeners.forEach(listener -> listener.onTextAvailable(event, outputType));
        }
        // Only the stdout reader gets an indicator, and only after withPrintingOutputAsStatus, so
        // stderr lines never appear as the status.
        if (status != null) status.setText2(line);
      }
    }
    catch (IOException ignored) {
    }
  }

  /**
   * How a go command ended, with a message when it did not succeed.
   */
  public static final class ExecutionResult {
    public enum Status {SUCCEEDED, FAILED, CANCELLED}

    @NotNull public final Status status;
    @Nullable public final String message;

    public ExecutionResult(@NotNull Status status, @Nullable String message) {
      this.status = status;
      this.message = message;
    }
  }
}
