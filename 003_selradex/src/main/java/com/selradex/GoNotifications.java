/*
 * Holds one notification group with the id "Go", created once in a static field and returned by a
 * static getter.
 */
package com.selradex;

import com.intellij.notification.NotificationGroup;

import org.jetbrains.annotations.NotNull;

/** The notification groups of the Go plug-in. */
public final class GoNotifications {
  private static final NotificationGroup GENERAL = new NotificationGroup("Go");

  private GoNotifications() {
  }

  @NotNull
  public static NotificationGroup getGeneralGroup() {
    return GENERAL;
  }
}
