// Stand-in for the IDE platform: an editor on a document with its caret at an offset.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public final class EditorImpl implements Editor {
  private final Project myProject;
  private final Document myDocument;
  private final int myOffset;

  public EditorImpl(Document document, int offset) {
    this(null, document, offset);
  }

  public EditorImpl(Project project, Document document, int offset) {
    myProject = project;
    myDocument = document;
    myOffset = offset;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public CaretModel getCaretModel() {
    return () -> myOffset;
  }
}
