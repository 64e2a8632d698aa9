// Stand-in for the IDE platform: a popup window.
package com.intellij.openapi.ui.popup;

public interface JBPopup {
  void cancel();
}
