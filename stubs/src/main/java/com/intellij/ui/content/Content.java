// Stand-in for the IDE platform: one tab of a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

public final class Content {
  private final JComponent myComponent;
  private boolean myCloseable = true;

  Content(JComponent component) {
    myComponent = component;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public boolean isCloseable() {
    return myCloseable;
  }

  public void setCloseable(boolean closeable) {
    myCloseable = closeable;
  }
}
