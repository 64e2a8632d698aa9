// Stand-in for the IDE platform: an action.
package com.intellij.openapi.actionSystem;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import java.util.Map;

public abstract class AnAction {
  private final Presentation myTemplatePresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(String text) {
    myTemplatePresentation.setText(text);
  }

  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public final String getTemplateText() {
    return myTemplatePresentation.getText();
  }

  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, JComponent component) {
    for (KeyStroke keyStroke : shortcutSet.getKeyStrokes()) {
      component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, this);
    }
    component.getActionMap().put(this, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AnAction.this.actionPerformed(new AnActionEvent("keyboard shortcut", Map.of()));
      }
    });
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public void update(AnActionEvent e) {
  }

  /**
   * The platform declares actionPerformed abstract; here it is an empty default, so a subclass
   * that leaves it out does nothing.
   */
  public void actionPerformed(AnActionEvent e) {
  }
}
