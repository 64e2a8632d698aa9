// Stand-in for the IDE platform: message dialogs; this host has no one to answer, so a question takes the first answer.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public final class Messages {
  public static final int YES = 0;

  public static int showYesNoDialog(Project project, String message, String title, String yesText, String noText, Icon icon) {
    return YES;
  }

  public static Icon getWarningIcon() {
    return null;
  }
}
