// Stand-in for the IDE platform: a task run with a progress indicator. The runner is headless and
// runs a queued task at once, on the calling thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
  private final String myTitle;

  protected Task(Project project, String title) {
    myTitle = title;
  }

  public abstract void run(ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onCancel() {
  }

  public void onThrowable(Throwable error) {
  }

  public void onFinished() {
  }

  public boolean isHeadless() {
    return true;
  }

  public String getTitle() {
    return myTitle;
  }

  public void queue() {
    try {
      run(new EmptyProgressIndicator());
      onSuccess();
    }
    catch (ProcessCanceledException e) {
      onCancel();
    }
    catch (Throwable e) {
      onThrowable(e);
    }
    finally {
      onFinished();
    }
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption) {
      super(project, title);
    }
  }
}
