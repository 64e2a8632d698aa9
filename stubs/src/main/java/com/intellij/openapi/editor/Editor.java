// Stand-in for the IDE platform: an editor showing a document, with carets.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  VisualPosition offsetToVisualPosition(int offset);

  default EditorColorsScheme getColorsScheme() {
    return new EditorColorsScheme() {
    };
  }
}
