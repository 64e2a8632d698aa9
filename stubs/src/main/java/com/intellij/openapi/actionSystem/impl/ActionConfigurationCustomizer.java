// Stand-in for the IDE platform: an extension that changes registered actions when the action
// manager starts.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionManager;

public interface ActionConfigurationCustomizer {
  void customize(ActionManager actionManager);
}
