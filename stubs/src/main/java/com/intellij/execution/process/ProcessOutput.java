// Stand-in for the IDE platform: the collected output of a process.
package com.intellij.execution.process;

public final class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();

  public void appendStdout(String text) {
    myStdout.append(text);
  }

  public String getStdout() {
    return myStdout.toString();
  }
}
