// Stand-in for the IDE platform: an editor showing a document, with carets.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.project.Project;

public interface Editor {
  Project getProject();

  Document getDocument();

  CaretModel getCaretModel();

  VisualPosition offsetToVisualPosition(int offset);

  default LogicalPosition offsetToLogicalPosition(int offset) {
    // Equals the visual position here; the platform differs where folds or soft wraps lie.
    VisualPosition position = offsetToVisualPosition(offset);
    return new LogicalPosition(position.line, position.column);
  }

  SelectionModel getSelectionModel();

  javax.swing.JComponent getContentComponent();

  default EditorColorsScheme getColorsScheme() {
    return new EditorColorsScheme() {
    };
  }
}
