// Stand-in for the IDE platform: a search field with a history of searches kept in the properties store; key
// events reach preprocessEventForTextField first.
package com.intellij.ui;

import com.intellij.ide.util.PropertiesComponent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

public class SearchTextField extends JPanel {
  private final JTextField myTextField = new JTextField() {
    @Override
    protected void processKeyEvent(KeyEvent e) {
      if (preprocessEventForTextField(e)) e.consume();
      else super.processKeyEvent(e);
    }
  };
  private String myHistoryPropertyName;
  private int myHistorySize = 5;

  public SearchTextField() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    if (toClearTextOnEscape()) {
      getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "clear");
      getActionMap().put("clear", new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          setText("");
          onFieldCleared();
        }
      });
    }
  }

  public JTextField getTextEditor() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public void setHistoryPropertyName(String name) {
    myHistoryPropertyName = name;
  }

  public void setHistorySize(int size) {
    myHistorySize = size;
  }

  public List<String> getHistory() {
    String value = myHistoryPropertyName == null ? null : PropertiesComponent.getInstance().getValue(myHistoryPropertyName);
    return value == null || value.isEmpty() ? List.of() : List.of(value.split("\n"));
  }

  public void addCurrentTextToHistory() {
    String text = getText().trim();
    if (text.isEmpty() || myHistoryPropertyName == null) return;
    List<String> history = new ArrayList<>(getHistory());
    history.remove(text);
    history.add(0, text);
    PropertiesComponent.getInstance().setValue(myHistoryPropertyName, String.join("\n", history.subList(0, Math.min(myHistorySize, history.size()))));
  }

  protected boolean toClearTextOnEscape() {
    return true;
  }

  protected boolean preprocessEventForTextField(KeyEvent event) {
    return false;
  }

  /**
   * Never called in this stub, which has no history popup, while the platform calls it when the
   * user picks a history item.
   */
  protected void historyItemChosen(String item) {
  }

  protected void onFieldCleared() {
  }
}
