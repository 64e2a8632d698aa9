// Stand-in for the IDE platform: a group of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends AnAction {
  private final List<AnAction> myChildren = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(String text) {
    super(text);
  }

  public final void add(AnAction action) {
    myChildren.add(action);
  }

  public final void remove(AnAction action, ActionManager actionManager) {
    myChildren.remove(action);
  }

  public final AnAction[] getChildActionsOrStubs() {
    return myChildren.toArray(new AnAction[0]);
  }
}
