// Stand-in for the IDE platform: runs a change as one undoable command (the stand-in just runs it).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class WriteCommandAction {
  public static void runWriteCommandAction(Project project, String commandName, String groupId, Runnable runnable, PsiFile... files) {
    runnable.run();
  }
}
