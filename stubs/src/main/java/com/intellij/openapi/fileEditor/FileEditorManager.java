// Stand-in for the IDE platform: the open editors; the last file opened is the selected one, in an editor on its
// document.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.List;

public final class FileEditorManager {
  private final Project myProject;
  private final List<VirtualFile> myOpenFiles = new ArrayList<>();
  private Editor mySelectedEditor;

  public FileEditorManager(Project project) {
    myProject = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  public void openFile(VirtualFile file, boolean focusEditor) {
    myOpenFiles.add(file);
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
    mySelectedEditor = new EditorImpl(myProject, psiFile != null ? PsiDocumentManager.getInstance(myProject).getDocument(psiFile)
                                                                 : new DocumentImpl("", file), 0);
  }

  public Editor getSelectedTextEditor() {
    return mySelectedEditor;
  }
}
