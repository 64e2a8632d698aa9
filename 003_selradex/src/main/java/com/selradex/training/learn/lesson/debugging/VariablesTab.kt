/*
 * Adds the lesson step that explains the debugger's Variables view, with different highlighting
 * for the legacy and new UI.
 */
package com.selradex.training.learn.lesson.debugging

import com.selradex.training.GoLessonsBundle
import com.intellij.ide.dnd.aware.DnDAwareTree
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.xdebugger.XDebuggerBundle
import training.dsl.TaskContext
import training.dsl.proceedLink
import training.util.isToStringContains

internal object VariablesTab : (TaskContext) -> Unit {
  override fun invoke(task: TaskContext) {
    with(task) {
      text(GoLessonsBundle.message("go.debug.nil.hide.types.variables",
                                   strong(XDebuggerBundle.message("debugger.session.tab.variables.title")),
                                   code("a"), code("b"), code("nil"), code("*int")))
      if (!ExperimentalUI.isNewUI()) {
        triggerAndFullHighlight().explicitComponentDetection(JBTabsImpl::class.java, null) {
          // Matches the tab component whose accessible name contains the localized Variables tab
          // title, so the lookup follows the IDE language.
          it.accessibleContext.accessibleName.isToStringContains(XDebuggerBundle.message("debugger.session.tab.variables.title"))
        }
        // Only the legacy path adds a proceed link; the new UI branch has none.
        proceedLink()
      }
      if (ExperimentalUI.isNewUI()) {
        triggerAndFullHighlight().explicitComponentDetection(DnDAwareTree::class.java, null) {
          // The tree is recognized only by having exactly five accessible children; any other
          // count leaves it unmatched.
          it.accessibleContext.accessibleChildrenCount == 5
        }
      }
    }
  }
}
