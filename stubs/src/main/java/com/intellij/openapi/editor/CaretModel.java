// Stand-in for the IDE platform: the caret of an editor.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  default void moveToOffset(int offset) {
  }
}
