// Stand-in for the IDE platform: decides whether a file opens in reader mode (null: no opinion).
package com.intellij.codeInsight.actions;

import com.intellij.codeInsight.actions.ReaderModeProvider.ReaderMode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface ReaderModeMatcher {
  Boolean matches(Project project, VirtualFile file, Editor editor, ReaderMode mode);
}
