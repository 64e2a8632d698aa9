// Stand-in for the IDE platform: a part of a settings page.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
  JComponent createComponent();
}
