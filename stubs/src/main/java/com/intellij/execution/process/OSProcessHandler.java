// Stand-in for the IDE platform: a process handler of an operating-system process; it tells its command line as
// system output when it starts, then each line of the process's output.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class OSProcessHandler extends ProcessHandler {
  private final Process myProcess;
  private final String myCommandLine;

  public OSProcessHandler(Process process, String commandLine) {
    myProcess = process;
    myCommandLine = commandLine;
  }

  @Override
  public void startNotify() {
    notifyTextAvailable(myCommandLine + "\n", ProcessOutputTypes.SYSTEM);
    super.startNotify();
    Thread stderr = new Thread(() -> read(myProcess.getErrorStream(), ProcessOutputTypes.STDERR));
    stderr.start();
    new Thread(() -> {
      read(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
      try {
        stderr.join();
        notifyProcessTerminated(myProcess.waitFor());
      }
      catch (InterruptedException e) {
        notifyProcessTerminated(-1);
      }
    }).start();
  }

  private void read(InputStream stream, Key<?> outputType) {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) notifyTextAvailable(line + "\n", outputType);
    }
    catch (IOException ignored) {
    }
  }
}
