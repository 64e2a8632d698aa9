/*
 * Defines a lesson that opens a Go sample, walks the user through intention actions, and then has
 * them run the file from the context menu. The lesson content adds its tasks in order: the
 * intention checks, then download and indexing waits only when the project SDK is older than 1.18,
 * then the run menu step, the Run tool window step, and finally the output and window-closing
 * tasks. The run menu task's id is saved so that the later run step can roll back to it.
 */
package com.selradex.training.learn.lesson.generics

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator
import com.intellij.openapi.progress.impl.CoreProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.defaultRestoreDelay
import training.util.isToStringContains

class GoGenericsRunCode : GoLesson("go_enable_generics_in_go_files",
                                   GoLessonsBundle.message("go.generics.running.code.name", LessonUtil.productName)) {
  /**
   * Recorded by the first task; whether the SDK download and indexing steps are added is read from the project's SDK
   * when the lesson starts.
   */
  internal var goVersionLessThan118: Boolean = true

  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  override val sampleFilePath = "main.go"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Generics.in.go.files.sample"))
    caret(3, 17)

    task("ShowIntentionActions", IntentionActionsCheck(this@GoGenericsRunCode))
    task(IntentionActionsStep(this@GoGenericsRunCode))

    if (isGoLessThan118(project)) {
      // This check runs once, while the content is built, so the indexing steps are added only if
      // the SDK is older than 1.18 at that moment.
      waitIndexingTasks()
    }

    val runItem = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic() + " '" + "go build $DEMO_FILE_NAME" + "'"
    val runItemMainContext = ExecutionBundle.message("default.runner.start.action.text").dropMnemonic() + " '" + "go build learn-go-pr..." + "'"

    lateinit var runElementId: TaskContext.TaskId
    task {
      // Saved so that the next task can restore back to this menu step.
      runElementId = taskId
      text(GoLessonsBundle.message("go.running.code.context.menu"))
      // Accepts either label, the one naming the file or the truncated context form, so the menu
      // item is found whichever one is shown.
      fun isRunMenuItem(ui: ActionMenuItem) = ui.text.isToStringContains(runItem) || ui.text.isToStringContains(runItemMainContext)
      triggerAndFullHighlight { usePulsation = true }
        .explicitComponentDetection(ActionMenuItem::class.java, null) { ui -> isRunMenuItem(ui) }
    }

    task {
      text(GoLessonsBundle.message("go.running.code.run.sample", strong(runItem), strong(ExecutionBundle.message("tool.window.name.run"))))
      checkToolWindowState("Run", true)
      // Rolls back to the menu step after twice the default delay, once the menu is gone and no
      // compiling background task is running.
      restoreByUiAndBackgroundTask("${GoBundle.message("go.background.task.compiling.title")}", delayMillis = defaultRestoreDelay * 2, runElementId)
    }
    task(runOutputTask)
    task(closeRunWindowTask)
  }

  internal fun isGoLessThan118(project: Project): Boolean {
    return getSdk(project).majorVersion.isLessThan(GoSdkVersion.GO_1_18)
  }

  internal fun getSdk(project: Project): GoSdk {
    return GoSdkService.getInstance(project).getSdk(null)
  }

  /**
   * The title is compiled as a regex and find() matches it anywhere in an indicator title, so a
   * title with extra words around it still counts.
   */
  internal fun TaskContext.restoreByUiAndBackgroundTask(taskTitleRegex: String, delayMillis: Int = 0, restoreId: TaskContext.TaskId? = null) {
    val titleRegex = taskTitleRegex.toRegex()
    restoreState(restoreId, delayMillis) {
      // Restore once the previous task's UI is gone and no matching background task is running
      val previousUiHidden = previous.ui?.isShowing != true
      val bgRunning = isBackgroundableTaskRunning(titleRegex)

      previousUiHidden && !bgRunning
    }
  }

  /**
   * Only backgroundable indicators that are still running are checked; other kinds of indicator
   * never block the restore.
   */
  private fun isBackgroundableTaskRunning(titleRegex: Regex) = CoreProgressManager.getCurrentIndicators().any {
    ((it is BackgroundableProcessIndicator) && it.isRunning && titleRegex.find(it.title) != null)
  }

  private fun LessonContext.waitIndexingTasks() {
    task {
      // Waits for the inline progress panel, found by its class name, before the download text
      // appears.
      triggerUI().explicitComponentDetection(NonOpaquePanel::class.java, null, InlineProgressPanelDetection())
    }
    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.downloading"))
      timerCheck(checkState = WaitIndexingTimerCheck(this@GoGenericsRunCode))
    }
    waitBeforeContinue(300)
    task(waitSmartModeTask)
    prepareRuntimeTask(prepare = clearHighlightsTask)
  }

}
