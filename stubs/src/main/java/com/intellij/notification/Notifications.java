// Stand-in for the IDE platform: shows notifications; the runner has no balloons, so a notification only goes to the
// listeners of the project's TOPIC.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface Notifications {
  Topic<Notifications> TOPIC = new Topic<>("Notifications", Notifications.class);

  void notify(Notification notification);

  final class Bus {
    public static void notify(Notification notification, Project project) {
      if (project != null) project.getMessageBus().syncPublisher(TOPIC).notify(notification);
    }
  }
}
