package com.selradex.util;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the output of the go commands it listens to, across a chain of commands, to show it when
 * they end.
 */
public class GoHistoryProcessListener implements ProcessListener {
  private final StringBuilder myHistory = new StringBuilder();

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    myHistory.append(event.getText());
  }

  /** Whether the output is worth showing after a run that ended this way. */
  public boolean shouldShowOutput(boolean isFinishedSuccessfully) {
    return true;
  }

  @NotNull
  public String getOutput() {
    return myHistory.toString();
  }
}
