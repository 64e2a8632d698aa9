// Stand-in for the IDE platform: an editor on a document with its caret at an offset.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

public final class EditorImpl implements Editor {
  private final Document myDocument;
  private final int myOffset;

  public EditorImpl(Document document, int offset) {
    myDocument = document;
    myOffset = offset;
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
