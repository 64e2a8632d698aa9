// Stand-in for the IDE platform: a settings page.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() {
    return null;
  }

  JComponent createComponent();

  default boolean isModified() {
    return false;
  }

  default void apply() {
  }

  default void reset() {
  }
}
