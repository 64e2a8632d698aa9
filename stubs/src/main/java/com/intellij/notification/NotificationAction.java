// Stand-in for the IDE platform: a link shown in a notification, with its text.
package com.intellij.notification;

public abstract class NotificationAction {
  private final String myText;

  protected NotificationAction(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction(text) {
    };
  }
}
