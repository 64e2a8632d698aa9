// Stand-in for the IDE platform: shows notifications; the runner has no balloons, so it keeps them for printing.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public interface Notifications {
  final class Bus {
    private static final List<Notification> SHOWN = new ArrayList<>();

    public static synchronized void notify(Notification notification, Project project) {
      SHOWN.add(notification);
    }

    /** The notifications shown since the last call. */
    public static synchronized List<Notification> takeShown() {
      List<Notification> shown = new ArrayList<>(SHOWN);
      SHOWN.clear();
      return shown;
    }
  }
}
