// Stand-in for the IDE platform: the console of a run, which shows the output of its processes.
package com.intellij.execution.ui;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;

public interface ConsoleView {
  void addMessageFilter(Filter filter);

  void attachToProcess(ProcessHandler processHandler);
}
