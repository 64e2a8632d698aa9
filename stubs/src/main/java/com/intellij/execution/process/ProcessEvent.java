// Stand-in for the IDE platform: an event of a running process (a piece of output, or its end).
package com.intellij.execution.process;

public class ProcessEvent {
  private final ProcessHandler myHandler;
  private final String myText;

  public ProcessEvent(ProcessHandler handler, String text) {
    myHandler = handler;
    myText = text;
  }

  public ProcessEvent(ProcessHandler handler, int exitCode) {
    myHandler = handler;
    myText = null;
  }

  public ProcessHandler getProcessHandler() {
    return myHandler;
  }

  public String getText() {
    return myText;
  }
}
