// Stand-in for the IDE platform: an action that asks for a place in the list of actions.
package com.intellij.codeInsight.intention;

public interface PriorityAction {
  enum Priority {TOP}

  Priority getPriority();
}
