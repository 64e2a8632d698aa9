// Stand-in for the IDE platform: a way to start a run configuration (run, debug).
package com.intellij.execution;

public abstract class Executor {
  public abstract String getId();
}
