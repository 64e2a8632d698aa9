// Stand-in for the IDE platform: makes documents, and editors on them.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;

public final class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  public Document createDocument(CharSequence text) {
    return new DocumentImpl(text, null);
  }

  public Editor createViewer(Document document, Project project, EditorKind kind) {
    return new EditorImpl(project, document, 0);
  }

  /**
   * Frees nothing here, unlike the platform, which disposes the editor.
   */
  public void releaseEditor(Editor editor) {
  }
}
