// Stand-in for the IDE platform: the open editors; the runner shows none, and opening one is recorded.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class FileEditorManager {
  private final List<VirtualFile> myOpenFiles = new ArrayList<>();

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  public void openFile(VirtualFile file, boolean focusEditor) {
    myOpenFiles.add(file);
  }
}
