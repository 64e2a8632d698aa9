// Stand-in for the IDE platform: an editor showing a document, with a caret.
package com.intellij.openapi.editor;

public interface Editor {
  Document getDocument();

  CaretModel getCaretModel();
}
