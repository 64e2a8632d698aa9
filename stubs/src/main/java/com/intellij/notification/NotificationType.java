// Stand-in for the IDE platform: the kind of a notification.
package com.intellij.notification;

public enum NotificationType {INFORMATION, WARNING, ERROR}
