// Stand-in for the IDE platform: a running process, the source of process events.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Every notifyProcessTerminated call here notifies the listeners again, whereas the platform
 * handler reports termination only once.
 */
public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile Integer myExitCode;

  public void addProcessListener(ProcessListener listener) {
    myListeners.add(listener);
  }

  public void startNotify() {
    myListeners.forEach(listener -> listener.startNotified(new ProcessEvent(this, (String)null)));
  }

  public void notifyTextAvailable(String text, Key<?> outputType) {
    myListeners.forEach(listener -> listener.onTextAvailable(new ProcessEvent(this, text), outputType));
  }

  protected void notifyProcessTerminated(int exitCode) {
    myExitCode = exitCode;
    myListeners.forEach(listener -> listener.processTerminated(new ProcessEvent(this, exitCode)));
    myTerminated.countDown();
  }

  public boolean waitFor() {
    try {
      myTerminated.await();
      return true;
    }
    catch (InterruptedException e) {
      return false;
    }
  }

  public Integer getExitCode() {
    return myExitCode;
  }
}
