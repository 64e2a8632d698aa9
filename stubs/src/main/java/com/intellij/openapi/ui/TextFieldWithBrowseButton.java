// Stand-in for the IDE platform: a text field with a button that browses for a file; the runner has no file chooser.
package com.intellij.openapi.ui;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField(30);

  public TextFieldWithBrowseButton() {
    add(myTextField);
    add(new JButton("..."));
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
