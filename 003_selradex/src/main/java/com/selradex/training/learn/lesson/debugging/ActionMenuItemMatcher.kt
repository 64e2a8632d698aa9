/*
 * Matches a UI component by checking whether its menu item text contains the localized label of
 * the show-types toggle action.
 */
package com.selradex.training.learn.lesson.debugging

import com.selradex.i18n.GoBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import java.awt.Component
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class ActionMenuItemMatcher : (TaskRuntimeContext, Component) -> Boolean {
override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
  // The unchecked cast throws ClassCastException for any component that is not an ActionMenuItem.
  return context.run {
    (component as ActionMenuItem).text.isToStringContains(GoBundle.message("action.DlvShowTypesToggleAction.text"))
  }
}
}
