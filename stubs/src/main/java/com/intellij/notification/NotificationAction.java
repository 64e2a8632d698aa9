// Stand-in for the IDE platform: a link shown in a notification; the runner shows no notifications.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;

public abstract class NotificationAction {
  protected NotificationAction(String text) {
  }

  public abstract void actionPerformed(AnActionEvent event, Notification notification);

  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent event, Notification notification) {
        action.run();
      }
    };
  }
}
