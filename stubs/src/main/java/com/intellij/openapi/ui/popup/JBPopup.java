// Stand-in for the IDE platform: a popup.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.editor.Editor;

public interface JBPopup {
  void showInBestPositionFor(Editor editor);

  default void cancel() {
  }
}
