// Stand-in for the IDE platform: a queue that merges requests of equal identity and runs them after
// a delay. The runner has no timer: a pass-through queue runs each request at once, and any other
// only keeps the latest request per identity, rejecting the one it replaces.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.util.Alarm;

import javax.swing.JComponent;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MergingUpdateQueue {
  private final Map<Object, Update> myPending = new LinkedHashMap<>();
  private boolean myPassThrough;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent,
                            Disposable parent, JComponent activationComponent, Alarm.ThreadToUse thread) {
  }

  public MergingUpdateQueue setRestartTimerOnAdd(boolean restart) {
    return this;
  }

  public void setPassThrough(boolean passThrough) {
    myPassThrough = passThrough;
  }

  public void queue(Update update) {
    if (myPassThrough) {
      update.run();
      return;
    }
    synchronized (myPending) {
      Update replaced = myPending.put(update.getIdentity(), update);
      if (replaced != null) replaced.setRejected();
    }
  }
}
