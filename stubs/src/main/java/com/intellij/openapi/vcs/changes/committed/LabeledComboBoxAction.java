// Stand-in for the IDE platform: a combo box with a label on a toolbar; clicking it shows the popup of its entries,
// which the runner takes to choose one, as it has no one to click.
package com.intellij.openapi.vcs.changes.committed;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

public abstract class LabeledComboBoxAction extends AnAction {
  private static final List<AnAction> SHOWN_POPUP = new ArrayList<>();
  private final String myLabel;

  protected LabeledComboBoxAction(String label) {
    myLabel = label;
  }

  public String getLabel() {
    return myLabel;
  }

  protected abstract DefaultActionGroup createPopupActionGroup(JComponent button, DataContext context);

  @Override
  public void actionPerformed(AnActionEvent e) {
    SHOWN_POPUP.addAll(List.of(createPopupActionGroup(new JPanel(), e.getDataContext()).getChildActionsOrStubs()));
  }

  /** The entries of the popups shown since the last call. */
  public static List<AnAction> takeShownPopup() {
    List<AnAction> shown = new ArrayList<>(SHOWN_POPUP);
    SHOWN_POPUP.clear();
    return shown;
  }
}
