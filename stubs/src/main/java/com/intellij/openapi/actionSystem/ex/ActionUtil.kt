// Stand-in for the IDE platform: performing an action with its update first.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

object ActionUtil {
  fun performActionDumbAwareWithCallbacks(action: AnAction, event: AnActionEvent) {
    action.update(event)
    if (event.presentation.isEnabled) action.actionPerformed(event)
  }
}
