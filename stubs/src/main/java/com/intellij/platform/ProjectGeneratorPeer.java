// Stand-in for the IDE platform: the settings panel of a new-project page, below the page's location field.
package com.intellij.platform;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import javax.swing.JComponent;

public interface ProjectGeneratorPeer<T> {
  JComponent getComponent(TextFieldWithBrowseButton locationField, Runnable checkValid);

  T getSettings();
}
