/*
 * Component filter that accepts a button only when its tooltip contains "Add SDK"; any component
 * that is not a JButton fails the cast.
 */
package com.selradex.training.learn.lesson.generics

import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component
import javax.swing.JButton

internal class AddSdkButtonDetection : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    return (component as JButton).toolTipText.isToStringContains("Add SDK")
  }
}
