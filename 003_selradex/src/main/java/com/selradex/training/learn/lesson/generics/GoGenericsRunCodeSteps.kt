/*
 * Lesson steps that make sure an SDK of Go 1.18 or later is configured before generic code runs,
 * then point to the run output and close the Run window. IntentionActionsCheck records on the
 * lesson whether the SDK is older than 1.18 and, if so, guides the user to the fix that configures
 * one. IntentionActionsStep then asks them to download or add an SDK. WaitIndexingTimerCheck is
 * true only once no download is in progress and the version is new enough, and waitSmartModeTask
 * waits for indexing.
 */
package com.selradex.training.learn.lesson.generics

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.download.GoDownloadingSdk
import com.selradex.training.GoLessonsBundle
import com.intellij.CommonBundle
import javax.swing.JButton
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.proceedLink
import training.dsl.waitSmartModeStep
import training.ui.LearningUiHighlightingManager
import training.util.isToStringContains

/** With an SDK older than Go 1.18 the user applies the fix that configures one. */
internal class IntentionActionsCheck(private val lesson: GoGenericsRunCode) : (TaskContext, String) -> Unit {
  override fun invoke(task: TaskContext, actionId: String) = with(task) {
    // Stored on the lesson, so later steps reading goVersionLessThan118 see the state at this
    // point.
    lesson.goVersionLessThan118 = lesson.isGoLessThan118(project)
    if (lesson.goVersionLessThan118) {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.quickfix", lesson.getSdk(project).majorVersion,
                                   action(actionId), strong(GoBundle.message("go.fix.configure.go.sdk.text"))))
      // The list item whose text holds the configure-SDK label is bordered and triggers the step.
      triggerAndBorderHighlight().listItem { it.isToStringContains(GoBundle.message("go.fix.configure.go.sdk.text")) }
      // Then the add-SDK button, found by AddSdkButtonDetection, is highlighted with pulsation.
      triggerAndFullHighlight { usePulsation = true }.explicitComponentDetection(JButton::class.java, null, AddSdkButtonDetection())
    }
  }
}

/** Then downloads Go 1.18 or later, or adds one from disk. */
internal class IntentionActionsStep(private val lesson: GoGenericsRunCode) : (TaskContext) -> Unit {
  override fun invoke(task: TaskContext) = with(task) {
    if (lesson.isGoLessThan118(project)) {
      // Labels are reused from the settings texts with brackets and ellipses stripped, so they
      // read as plain names inside the sentence.
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.download.or.local", GoSdkVersion.GO_1_18,
                                   strong(GoBundle.message("go.settings.sdk.add.button.tooltip", "").replace("(", "").replace(")", "")),
                                   strong(GoBundle.message("go.settings.sdk.download.action.name").replace("…", "")),
                                   strong(GoBundle.message("go.settings.sdk.add.action.name").replace("…", "")),
                                   strong(CommonBundle.message("button.ok"))))
      // The step passes either when a download has begun or when the configured version reaches
      // 1.18.
      stateCheck { lesson.getSdk(project) is GoDownloadingSdk || !lesson.isGoLessThan118(project) }
    }
  }
}

internal class WaitIndexingTimerCheck(private val lesson: GoGenericsRunCode) : (TaskRuntimeContext) -> Boolean {
  /**
   * False while the SDK is still a GoDownloadingSdk, even if its version would already be new
   * enough.
   */
  override fun invoke(context: TaskRuntimeContext) =
    lesson.getSdk(context.project) !is GoDownloadingSdk && !lesson.isGoLessThan118(context.project)
}

internal val waitSmartModeTask: TaskContext.() -> Unit = {
  text(GoLessonsBundle.message("go.generics.running.code.missing.go118.indexing"))
  waitSmartModeStep()
}

/**
 * Removes the highlights left by the earlier steps before the lesson moves on.
 */
internal val clearHighlightsTask: TaskRuntimeContext.() -> Unit = { LearningUiHighlightingManager.clearHighlights() }

/** The output of the generic code is in the Run tool window. */
internal val runOutputTask: TaskContext.() -> Unit = {
  text(GoLessonsBundle.message("go.running.code.output", strong("Run")))
  proceedLink()
}

/**
 * The step passes once the Run tool window is hidden.
 */
internal val closeRunWindowTask: TaskContext.() -> Unit = {
  text(GoLessonsBundle.message("go.running.code.close", strong("Run"), action("HideActiveWindow")))
  checkToolWindowState("Run", false)
}
