// Stand-in for the IDE platform: a run configuration, read from its stored options and started through its state.
package com.intellij.execution.configurations;

import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import org.jdom.Element;

public interface RunConfiguration {
  String getName();

  void readExternal(Element element);

  RunProfileState getState(Executor executor, ExecutionEnvironment environment);
}
