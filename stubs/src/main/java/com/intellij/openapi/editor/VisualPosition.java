// Stand-in for the IDE platform: a line and column on screen (no folding or soft wraps here, so those of the document).
package com.intellij.openapi.editor;

public final class VisualPosition {
  public final int line;
  public final int column;

  public VisualPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }
}
