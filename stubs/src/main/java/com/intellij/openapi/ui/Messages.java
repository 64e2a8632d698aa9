// Stand-in for the IDE platform: message dialogs; this host has no one to answer, so a question takes the first answer
// and an input dialog the text of the system property dialog.input (none: cancelled).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public final class Messages {
  public static final int YES = 0;

  public static int showYesNoDialog(Project project, String message, String title, String yesText, String noText, Icon icon) {
    return YES;
  }

  public static String showInputDialog(Project project, String message, String title, Icon icon) {
    return System.getProperty("dialog.input");
  }

  public static Icon getWarningIcon() {
    return null;
  }
}
