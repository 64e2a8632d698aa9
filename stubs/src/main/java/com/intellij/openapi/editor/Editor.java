// Stand-in for the IDE platform: an editor showing a document, with a caret.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  default EditorColorsScheme getColorsScheme() {
    return new EditorColorsScheme() {
    };
  }
}
