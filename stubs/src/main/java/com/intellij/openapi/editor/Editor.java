// Stand-in for the IDE platform: an editor showing a document, with carets.
package com.intellij.openapi.editor;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();

  VisualPosition offsetToVisualPosition(int offset);
}
