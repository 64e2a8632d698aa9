// Stand-in for the IDE platform: the executor that debugs a configuration (the runner has no debugger).
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public final class DefaultDebugExecutor extends Executor {
  public static final String EXECUTOR_ID = "Debug";
  private static final Executor INSTANCE = new DefaultDebugExecutor();

  public static Executor getDebugExecutorInstance() {
    return INSTANCE;
  }

  @Override
  public String getId() {
    return EXECUTOR_ID;
  }
}
