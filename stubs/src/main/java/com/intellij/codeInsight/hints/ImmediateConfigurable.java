// Stand-in for the IDE platform: the options panel of an inlay provider.
package com.intellij.codeInsight.hints;

import javax.swing.JComponent;

public interface ImmediateConfigurable {
  JComponent createComponent(ChangeListener listener);
}
