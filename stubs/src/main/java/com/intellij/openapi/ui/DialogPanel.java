// Stand-in for the IDE platform: the panel that the Kotlin UI DSL builds, with the collapsible groups on it.
package com.intellij.openapi.ui;

import com.intellij.ui.dsl.builder.CollapsibleRow;

import javax.swing.JPanel;
import java.util.List;

public class DialogPanel extends JPanel {
  private final List<CollapsibleRow> myCollapsibleGroups;

  public DialogPanel(List<CollapsibleRow> collapsibleGroups) {
    myCollapsibleGroups = collapsibleGroups;
  }

  public List<CollapsibleRow> getCollapsibleGroups() {
    return myCollapsibleGroups;
  }
}
