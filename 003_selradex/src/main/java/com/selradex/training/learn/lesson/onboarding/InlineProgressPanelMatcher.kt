/*
 * Decides whether a UI component counts as a match by casting it to NonOpaquePanel and checking if
 * its runtime class name contains InlineProgressPanel.
 */
package com.selradex.training.learn.lesson.onboarding

import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

class InlineProgressPanelMatcher : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component) =
    (component as NonOpaquePanel).javaClass.name.contains("InlineProgressPanel")
}
