// Stand-in for the IDE platform: listens to a running process: its start, its output and its end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
  default void startNotified(ProcessEvent event) {
  }

  default void onTextAvailable(ProcessEvent event, Key outputType) {
  }

  default void processTerminated(ProcessEvent event) {
  }
}
