/*
 * Sets up a lesson task per UI mode: the legacy UI gets a state check, while the new UI gets a
 * trigger on a label whose accessible name contains "Debug".
 */
package com.selradex.training.learn.lesson.debugging

import com.intellij.openapi.wm.impl.content.BaseLabel
import com.intellij.ui.ExperimentalUI
import training.dsl.TaskContext
import training.util.isToStringContains

internal object NewUiHighlight : (TaskContext) -> Unit {
  override fun invoke(task: TaskContext) {
    with(task) {
      if (!ExperimentalUI.isNewUI()) {
        stateCheck(LegacyUiStateCheck)
      }
      if (ExperimentalUI.isNewUI()) {
        // Pulsation, border and inside highlighting are all switched off, so the detected label
        // shows no visible highlight.
        triggerAndBorderHighlight {
          usePulsation = false
          highlightBorder = false
          highlightInside = false
        }.explicitComponentDetection(BaseLabel::class.java, null) {
          it.accessibleContext.accessibleName.isToStringContains("Debug")
        }
      }
    }
  }
}
