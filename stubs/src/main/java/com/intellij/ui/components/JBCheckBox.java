// Stand-in for the IDE platform: a check box.
package com.intellij.ui.components;

import javax.swing.JCheckBox;

public class JBCheckBox extends JCheckBox {
  public JBCheckBox(String text, boolean selected) {
    super(text, selected);
  }
}
