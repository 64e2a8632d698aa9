// Stand-in for the IDE platform: a run configuration that cannot start.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
