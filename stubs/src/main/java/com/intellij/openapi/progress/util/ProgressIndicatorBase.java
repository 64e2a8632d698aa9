// Stand-in for the IDE platform: a progress indicator that keeps its cancellation and passes it on.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressIndicatorBase implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();
  private volatile boolean myCanceled;

  @Override
  public void cancel() {
    myCanceled = true;
    myDelegates.forEach(ProgressIndicatorEx::cancel);
  }

  @Override
  public boolean isCanceled() {
    return myCanceled;
  }

  @Override
  public void addStateDelegate(ProgressIndicatorEx delegate) {
    myDelegates.add(delegate);
  }
}
