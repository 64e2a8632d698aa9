// Stand-in for the IDE platform: the open editors; a file opens in the editors of the registered providers that accept
// it, else in a text editor on its document, and the first editor of the last file opened is the selected one.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class FileEditorManager {
  private static final ExtensionPointName<FileEditorProvider> PROVIDERS = new ExtensionPointName<>("com.intellij.fileEditorProvider");
  private final Project myProject;
  private FileEditor mySelectedEditor;

  public FileEditorManager(Project project) {
    myProject = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    List<FileEditor> editors = new ArrayList<>();
    for (FileEditorProvider provider : PROVIDERS.getExtensionList()) {
      if (provider.accept(myProject, file)) editors.add(provider.createEditor(myProject, file));
    }
    if (editors.isEmpty()) editors.add(TextEditorProvider.getInstance().createEditor(myProject, file));
    mySelectedEditor = editors.get(0);
    return editors.toArray(new FileEditor[0]);
  }

  public FileEditor getSelectedEditor() {
    return mySelectedEditor;
  }

  public Editor getSelectedTextEditor() {
    return mySelectedEditor instanceof TextEditor ? ((TextEditor)mySelectedEditor).getEditor() : null;
  }
}
