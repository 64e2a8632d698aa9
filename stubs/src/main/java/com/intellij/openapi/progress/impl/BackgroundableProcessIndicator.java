// Stand-in for the IDE platform: the progress of a task running in the background.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.ProgressIndicator;

public class BackgroundableProcessIndicator implements ProgressIndicator {
  private final String myTitle;

  public BackgroundableProcessIndicator(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public boolean isRunning() {
    return true;
  }
}
