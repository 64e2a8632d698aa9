// Stand-in for the IDE platform: a toolbar that shows the actions of a group.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;
import java.util.List;

public interface ActionToolbar {
  JComponent getComponent();

  List<AnAction> getActions();
}
