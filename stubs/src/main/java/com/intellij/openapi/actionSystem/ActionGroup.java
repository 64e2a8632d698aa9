// Stand-in for the IDE platform: an action that holds other actions.
package com.intellij.openapi.actionSystem;

public abstract class ActionGroup extends AnAction {
  protected ActionGroup() {
  }

  protected ActionGroup(String text) {
    super(text);
  }

  public abstract AnAction[] getChildren(AnActionEvent e);
}
