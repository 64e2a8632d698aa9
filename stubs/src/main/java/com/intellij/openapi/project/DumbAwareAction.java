// Stand-in for the IDE platform: an action that works while indexes are built.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.Icon;

public abstract class DumbAwareAction extends AnAction implements DumbAware {
  protected DumbAwareAction(String text, String description, Icon icon) {
    super(text);
  }
}
