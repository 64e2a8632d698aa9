/*
 * Component filter that accepts a panel only when its runtime class name contains
 * InlineProgressPanel; any non-NonOpaquePanel component fails the cast.
 */
package com.selradex.training.learn.lesson.generics

import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class InlineProgressPanelDetection : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    return (component as NonOpaquePanel).javaClass.name.contains("InlineProgressPanel")
  }
}
