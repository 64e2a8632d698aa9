// Stand-in for the IDE platform: a group of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myChildren = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(String text) {
    super(text);
  }

  public DefaultActionGroup(AnAction... actions) {
    myChildren.addAll(List.of(actions));
  }

  public final void add(AnAction action) {
    myChildren.add(action);
  }

  public final void addAll(Collection<? extends AnAction> actions) {
    myChildren.addAll(actions);
  }

  /**
   * Adds no separator child here, unlike the platform, so getChildren never holds one.
   */
  public final void addSeparator() {
  }

  public final void remove(AnAction action, ActionManager actionManager) {
    myChildren.remove(action);
  }

  public final AnAction[] getChildActionsOrStubs() {
    return myChildren.toArray(new AnAction[0]);
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return getChildActionsOrStubs();
  }
}
