// Stand-in for the IDE platform: a component with a label.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComponent<T extends JComponent> extends JPanel {
  private final JLabel myLabel;
  private final T myComponent;

  private LabeledComponent(T component, String text) {
    myLabel = new JLabel(text);
    myComponent = component;
    myLabel.setLabelFor(component);
    // Added by the panel's default flow layout; the platform places the label with a border
    // layout.
    add(myLabel);
    add(component);
  }

  public static <T extends JComponent> LabeledComponent<T> create(T component, String text) {
    return new LabeledComponent<>(component, text);
  }

  public T getComponent() {
    return myComponent;
  }

  public String getText() {
    return myLabel.getText();
  }
}
