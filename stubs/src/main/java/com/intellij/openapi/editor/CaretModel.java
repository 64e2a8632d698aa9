// Stand-in for the IDE platform: the carets of an editor, the primary one first.
package com.intellij.openapi.editor;

import java.util.List;

public interface CaretModel {
  int getOffset();

  default void moveToOffset(int offset) {
  }

  Caret getPrimaryCaret();

  List<Caret> getAllCarets();

  Caret addCaret(VisualPosition position, boolean makePrimary);

  void removeSecondaryCarets();
}
