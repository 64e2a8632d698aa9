// Stand-in for the IDE platform: the carets of an editor, the primary one first.
package com.intellij.openapi.editor;

import java.util.List;

public interface CaretModel {
  int getOffset();

  Caret getPrimaryCaret();

  List<Caret> getAllCarets();

  Caret addCaret(VisualPosition position, boolean makePrimary);

  void removeSecondaryCarets();

  default void moveToOffset(int offset) {
    getPrimaryCaret().moveToOffset(offset);
  }
}
