// Stand-in for the IDE platform: a process listener that collects the output.
package com.intellij.execution;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

public class OutputListener implements ProcessListener {
  private final ProcessOutput myOutput = new ProcessOutput();

  @Override
  public void onTextAvailable(ProcessEvent event, Key outputType) {
    // Only stdout is kept here. The platform listener also collects stderr.
    if (outputType == ProcessOutputTypes.STDOUT) myOutput.appendStdout(event.getText());
  }

  public ProcessOutput getOutput() {
    return myOutput;
  }
}
