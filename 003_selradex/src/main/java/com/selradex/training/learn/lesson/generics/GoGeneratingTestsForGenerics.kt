/*
 * Builds an interactive lesson in which the user fixes errors in a generic Go sample and then
 * generates a test for one of its functions. The tasks run in order. If the project SDK is older
 * than Go 1.18, the user first configures a newer SDK and the lesson waits for it to download and
 * index. After that come an intention on a type parameter, a jump to the next error, a pointer fix
 * for a recursive type, and the Generate popup from the editor context menu. Each task moves on
 * when its stateCheck sees the expected editor text, file or SDK.
 */
package com.selradex.training.learn.lesson.generics

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.download.GoDownloadingSdk
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.CommonBundle
import com.intellij.codeInsight.CodeInsightBundle
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.tabs.impl.TabLabel
import javax.swing.JButton
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.defaultRestoreDelay
import training.util.isToStringContains

/**
 * The lesson id and a title formatted with the product name go to the GoLesson constructor.
 */
class GoGeneratingTestsForGenerics : GoLesson("go_generating_tests_for_generics", GoLessonsBundle.message("go.generics.test.generation.module", LessonUtil.productName)) {
  /**
   * Recorded by the first task; whether the SDK download and indexing steps are added is read from the project's SDK
   * when the lesson starts.
   */
  private var goVersionLessThan118 = true

  override val lessonContent: LessonContext.() -> Unit = {
    val sample = loadSample("Generics.generate.tests.sample")
    prepareSample(sample)
    caret(9, 17)
    task("ShowIntentionActions") { actionId ->
      val goVersion = project.getSdk().majorVersion
      // The version text is read before the check so it can be shown in the message as the current
      // SDK version.
      goVersionLessThan118 = isGoLessThan118(project)
      // On a 1.18+ SDK this task adds no text or triggers.
      if (isGoLessThan118(project)) {
        text(GoLessonsBundle.message("go.generics.running.code.missing.go118.quickfix",
                                     goVersion,
                                     action(actionId), strong(GoBundle.message("go.fix.configure.go.sdk.text"))))
        // The list item is highlighted first, then the SDK Add button once the configure dialog is
        // open.
        triggerAndBorderHighlight().listItem { ui -> ui.isToStringContains(GoBundle.message("go.fix.configure.go.sdk.text")) }
        triggerAndFullHighlight { usePulsation = true }.component { ui: JButton ->
          ui.text.isToStringContains(GoBundle.message("go.settings.sdk.add.button.text"))
        }
      }
    }

    task {
      if (isGoLessThan118(project)) {
        // The tooltip is formatted with an empty argument and its parentheses stripped, so only
        // the bare action name is shown in bold.
        val addSdkName = GoBundle.message("go.settings.sdk.add.button.tooltip", "").replace("(", "").replace(")", "")
        // The trailing ellipsis character is removed so the names read as plain labels in the
        // instruction text.
        val downloadName = GoBundle.message("go.settings.sdk.download.action.name").replace("\u2026", "")
        val addLocalName = GoBundle.message("go.settings.sdk.add.action.name").replace("\u2026", "")
        text(GoLessonsBundle.message("go.generics.running.code.missing.go118.download.or.local",
                                     GoSdkVersion.GO_1_18,
                                     strong(addSdkName),
                                     strong(downloadName),
                                     strong(addLocalName),
                                     strong(CommonBundle.message("button.ok"))))
        // The task completes only when the project SDK reports 1.18 or later.
        stateCheck { !isGoLessThan118(project) }
      }
    }

    if (isGoLessThan118(project)) {
      // This check runs once, when the lesson content is built, so the waiting tasks are added
      // only if the SDK was old at that moment.
      waitIndexingTasks()
    }

    task("ShowIntentionActions") { actionId ->
      val intentionName = GoBundle.message("go.fix.uppercase.type.parameter.text", "t")
      text(GoLessonsBundle.message("go.generics.change.casing", code("t"), action(actionId), strong(intentionName)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(intentionName) }
      // The task passes once the document text contains this receiver header fragment.
      stateCheck { checkStringExists("func (l *List[t any]) Pus") }
      // A restore is offered when the editor no longer matches the sample state left by the
      // previous task.
      proposeRestore {
        LessonUtil.checkExpectedStateOfEditor(this, previous.sample)
      }
      // In test mode the intention popup is opened by running the same action.
      test { actions(actionId) }
    }

    actionTask("GotoNextError") {
      GoLessonsBundle.message("go.generics.next.error", action(it))
    }

    task("ShowIntentionActions") { actionId ->
      val errorName = GoBundle.message("go.inspection.problem.invalid.recursive.type", "", GoBundle.message("go.terms.type"), "")
      val intentionNameRecursiveType = GoBundle.message("go.fix.replace.field.type.with.pointer", 1, "m")
      text(GoLessonsBundle.message("go.generics.fix.type", strong(errorName), action(actionId), strong(intentionNameRecursiveType)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(intentionNameRecursiveType) }
      // Completion is detected by the head and tail fields having been rewritten to a pointer
      // type.
      stateCheck { checkStringExists("head, tail *element[T]") }
    }

    lateinit var rightClickElement: TaskContext.TaskId
    task {
      // The id is stored so that the Generate task can roll back here if its popup closes.
      rightClickElement = taskId
      // The task completes when the editor context menu action fires.
      trigger("EditorPopupMenu")
    }
    task {
      val generateActionName = ActionsBundle.message("action.Generate.text")
      val generatePopupTitle = CodeInsightBundle.message("generate.list.popup.title")
      val functionForTest = GoBundle.message("go.test.creator.test.for.function.name")
      text(GoLessonsBundle.message("go.generics.click.function", strong(generateActionName),
                                   strong(generatePopupTitle),
                                   strong(functionForTest)))
      stateCheck {
        // The task is done once the active file is a `_test.go` file, meaning the generated test
        // has opened.
        virtualFile.name.endsWith("_test.go")
      }
      triggerAndFullHighlight { usePulsation = true }.component { ui: ActionMenuItem ->
        ui.text.isToStringContains(ActionsBundle.message("action.Generate.text"))
      }
      triggerAndBorderHighlight().listItem { item ->
        item.isToStringContains(GoBundle.message("go.test.creator.test.for.function.name"))
      }

      triggerAndFullHighlight { usePulsation = true }.component { ui: TabLabel ->
        ui.info.text.isToStringContains("_test.go")
      }
      // If the context menu from the previous task stops showing, the lesson goes back to the
      // right-click step after twice the default delay.
      restoreState(rightClickElement, delayMillis = defaultRestoreDelay * 2) {
        previous.ui?.isShowing != true
      }
    }
  }

  // Waits until the Go 1.18+ SDK has finished downloading and the project is indexed
  private fun LessonContext.waitIndexingTasks() {
    task {
      // The inline progress panel class is not accessible, so it is matched by name
      triggerAndFullHighlight { usePulsation = true }.component { progress: NonOpaquePanel ->
        progress.javaClass.name.contains("InlineProgressPanel")
      }
    }
    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.downloading"))
      timerCheck {
        // The check is polled on a timer and passes only when the SDK is no longer a downloading
        // placeholder and is at least 1.18.
        project.getSdk() !is GoDownloadingSdk && !isGoLessThan118(project)
      }
    }
    // A 300 ms pause comes before the indexing check.
    waitBeforeContinue(300)
    task {
      // The task waits until the project leaves dumb mode, so indexing is complete before the
      // intention tasks.
      stateCheck { !DumbService.isDumb(project) }
    }
    prepareRuntimeTask {
      // Focus goes back to the editor so the next intention shortcut reaches it.
      editor.contentComponent.requestFocusInWindow()
    }
  }

  /**
   * The SDK is fetched again on every call, so the result changes as soon as the project SDK is
   * replaced.
   */
  private fun isGoLessThan118(project: Project) = project.getSdk().majorVersion.isLessThan(GoSdkVersion.GO_1_18)

  fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    // The whole document text is searched, not just the caret line.
    return editor.document.text.isToStringContains(string)
  }

  private fun Project.getSdk(): GoSdk {
    // The project's GoSdkService instance is asked for its SDK, passing null as the argument.
    return GoSdkService.getInstance(this).getSdk(null)
  }
}
