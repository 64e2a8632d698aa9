// Stand-in for the IDE platform: a run configuration prepared to start.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;

public interface RunProfileState {
  ExecutionResult execute(Executor executor) throws ExecutionException;
}
