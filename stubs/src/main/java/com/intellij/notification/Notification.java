// Stand-in for the IDE platform: a balloon notification, with the links (actions) it offers.
package com.intellij.notification;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private final String myTitle;
  private final String myContent;
  private final List<NotificationAction> myActions = new ArrayList<>();

  public Notification(String groupId, String title, String content, NotificationType type) {
    myTitle = title;
    myContent = content;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public Notification addAction(NotificationAction action) {
    myActions.add(action);
    return this;
  }

  public List<NotificationAction> getActions() {
    return myActions;
  }

  public void expire() {
  }
}
