// Stand-in for the IDE platform: a balloon notification.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public class Notification {
  private final String myTitle;
  private final String myContent;

  public Notification(String groupId, String title, String content, NotificationType type) {
    myTitle = title;
    myContent = content;
  }

  /**
   * This stub drops the action, while the platform adds it to the notification's actions.
   */
  public Notification addAction(NotificationAction action) {
    return this;
  }

  public void notify(Project project) {
    Notifications.Bus.notify(this, project);
  }

  public void expire() {
  }

  @Override
  public String toString() {
    return myTitle + ": " + myContent;
  }
}
