// Stand-in for the IDE platform: shows notifications; the runner has no balloons, so none is shown.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
  final class Bus {
    public static void notify(Notification notification, Project project) {
    }
  }
}
