// Stand-in for the IDE platform: a link shown in a notification; the runner shows no notifications.
package com.intellij.notification;

public abstract class NotificationAction {
  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction() {
    };
  }
}
