// Stand-in for the IDE platform: a started run: its console and its process.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

public final class ExecutionResult {
  private final ConsoleView myConsole;
  private final ProcessHandler myProcessHandler;

  public ExecutionResult(ConsoleView console, ProcessHandler processHandler) {
    myConsole = console;
    myProcessHandler = processHandler;
  }

  public ConsoleView getExecutionConsole() {
    return myConsole;
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }
}
