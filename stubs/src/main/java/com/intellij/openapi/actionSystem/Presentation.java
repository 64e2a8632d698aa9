// Stand-in for the IDE platform: the text and state of an action.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * Holds an action's text, icon and two flags; enabled and visible both start true.
 */
public final class Presentation {
  private String myText;
  private boolean myEnabled = true;
  private boolean myVisible = true;
  private Icon myIcon;

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public void setEnabledAndVisible(boolean enabled) {
    myEnabled = enabled;
    myVisible = enabled;
  }
}
