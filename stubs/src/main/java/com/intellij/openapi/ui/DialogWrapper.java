// Stand-in for the IDE platform: a modal dialog; the headless runner shows none, so it is always cancelled.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public abstract class DialogWrapper {
  protected DialogWrapper(Project project) {
  }

  protected void init() {
  }

  protected void setTitle(String title) {
  }

  protected abstract JComponent createCenterPanel();

  public boolean showAndGet() {
    return false;
  }
}
