// Stand-in for the IDE platform: an event of a running process (a piece of output, or its end).
package com.intellij.execution.process;

public class ProcessEvent {
  private final ProcessHandler myHandler;
  private final String myText;
  private final int myExitCode;

  public ProcessEvent(ProcessHandler handler, String text) {
    myHandler = handler;
    myText = text;
    myExitCode = 0;
  }

  public ProcessEvent(ProcessHandler handler, int exitCode) {
    myHandler = handler;
    myText = null;
    myExitCode = exitCode;
  }

  public ProcessHandler getProcessHandler() {
    return myHandler;
  }

  public String getText() {
    return myText;
  }

  public int getExitCode() {
    return myExitCode;
  }
}
