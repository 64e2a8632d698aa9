// Stand-in for the IDE platform: a help icon whose tooltip holds a description and a link (the runner has no mouse to follow it).
package com.intellij.ui;

import javax.swing.JLabel;

public class ContextHelpLabel extends JLabel {
  private ContextHelpLabel(String description) {
    super("?");
    setToolTipText(description);
  }

  public static ContextHelpLabel createWithLink(String title, String description, String linkText, Runnable linkAction) {
    return new ContextHelpLabel(description);
  }
}
