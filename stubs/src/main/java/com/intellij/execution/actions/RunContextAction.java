// Stand-in for the IDE platform: the action that runs a configuration with an executor. The runner has no Run tool
// window: it keeps each run started for printing.
package com.intellij.execution.actions;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class RunContextAction extends AnAction {
  private static final List<ExecutionResult> STARTED = new ArrayList<>();
  private final Executor myExecutor;

  public RunContextAction(Executor executor) {
    myExecutor = executor;
  }

  protected void perform(RunConfiguration configuration, Project project) throws ExecutionException {
    STARTED.add(configuration.getState(myExecutor, new ExecutionEnvironment(myExecutor, project)).execute(myExecutor));
  }

  /** The runs started since the last call. */
  public static List<ExecutionResult> takeStarted() {
    List<ExecutionResult> started = new ArrayList<>(STARTED);
    STARTED.clear();
    return started;
  }
}
