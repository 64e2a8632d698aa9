// Stand-in for the IDE platform: the selection of an editor, one range of the document.
package com.intellij.openapi.editor;

public final class SelectionModel {
  private int myStart;
  private int myEnd;

  public void setSelection(int startOffset, int endOffset) {
    myStart = startOffset;
    myEnd = endOffset;
  }

  public int getSelectionStart() {
    return myStart;
  }

  public int getSelectionEnd() {
    return myEnd;
  }

  public boolean hasSelection() {
    return myStart != myEnd;
  }
}
