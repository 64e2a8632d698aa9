// Stand-in for the IDE platform: creates tool window tabs.
package com.intellij.ui.content;

import javax.swing.JComponent;

public final class ContentFactory {
  static final ContentFactory INSTANCE = new ContentFactory();

  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new Content(component);
  }
}
