/*
 * Builds an interactive lesson that walks the user through Go generics inspections and quick fixes
 * in a sample file. The lesson runs as an ordered list of tasks. When the project SDK is older
 * than Go 1.18, the first tasks guide the user through configuring or downloading a newer SDK,
 * then wait for the download and restart code analysis. The later tasks cover deleting type
 * parameters, moving to the next error and editing a union constraint. Private helpers read the
 * SDK from the project's SDK service and search the editor document text.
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
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.usages.UsagePresentation
import javax.swing.JButton
import javax.swing.JTable
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.proceedLink
import training.util.isToStringContains

class GoGenericsInspections : GoLesson("go_generics_inspections", GoLessonsBundle.message("go.generics.inspections.title")) {
    private var goVersionLessThan118 = true

    override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(loadSample("Generics.inspections.go.sample"))

      caret(11, 15)

      task("ShowIntentionActions") {
        val goVersion = getSdk(project).majorVersion
        goVersionLessThan118 = isGoLessThan118(project)

        // The SDK configuration steps are added only when the project SDK reports a version below
        // 1.18.
        if (isGoLessThan118(project)) {
          text(GoLessonsBundle.message("go.generics.running.code.missing.go118.quickfix",
                                       goVersion,
                                       action("ShowIntentionActions"),
                                       strong(GoBundle.message("go.fix.configure.go.sdk.text"))))
          // Completes when the popup list shows an item whose text contains the configure-SDK
          // quick fix name.
          triggerAndBorderHighlight().listItem { item ->
            item.isToStringContains(GoBundle.message("go.fix.configure.go.sdk.text"))
          }

          // Also pulses a button that is found by its drop-down triangle icon, not by its text.
          triggerAndFullHighlight { usePulsation = true }.component { ui: JButton ->
            ui.icon == AllIcons.General.LinkDropTriangle
          }
        }
      }

      task {
        if (isGoLessThan118(project)) {
          // The bundle labels have their parentheses and the ellipsis character removed before
          // they are shown in bold.
          text(GoLessonsBundle.message(
            "go.generics.running.code.missing.go118.download.or.local",
            GoSdkVersion.GO_1_18,
            strong(GoBundle.message("go.settings.sdk.add.button.tooltip", "").replace("(", "").replace(")", "")),
            strong(GoBundle.message("go.settings.sdk.download.action.name").replace("…", "")),
            strong(GoBundle.message("go.settings.sdk.add.action.name").replace("…", "")),
            strong(CommonBundle.message("button.ok"))))
          // The task finishes only after the SDK reports version 1.18 or later.
          stateCheck {
            isGoLessThan118(project).not()
          }
        }
      }

      if (isGoLessThan118(project)) {
        // The download-waiting steps are included only if the SDK was below 1.18 when this content
        // was built.
        waitIndexingTasks()
      }

      task("ShowIntentionActions") {
        text(GoLessonsBundle.message("go.generics.inspections.delete.type.parameters",
                                     code("printInt"),
                                     action(it),
                                     strong(GoBundle.message("go.fix.delete.type.parameters.name"))))
        // Completes once the document contains the printInt signature without type parameters.
        trigger("ShowIntentionActions") { checkStringExists("func printInt(i int) {") }
      }

      actionTask("GotoNextError") { "Run all Generics functions -> press ${action(it)} to see type substitution implementation error" }

      select(15, 10, 15, 32)
      task {
        text(GoLessonsBundle.message("go.generics.inspections.union.interfaces.with.methods",
                                     "https://github.com/golang/go/issues/45346#issuecomment-862505803",
                                     code("InterfaceWithMethod"), code("InterfaceWithMethod | ")))
        // Finishes as soon as the union prefix appears anywhere in the document text.
        stateCheck {
          checkStringExists("InterfaceWithMethod | ")
        }
      }

      val neededText = GoBundle.message("go.fix.replace.with.text", "any")

      task {
        text(GoLessonsBundle.message("go.generics.inspections.union.interfaces.enable.inspection",
                                     code(neededText)))
        // Completes when the popup list shows an item containing the replace-with-any fix text.
        triggerAndBorderHighlight().listItem { item -> item.isToStringContains(neededText) }
      }

      select(15, 18, 15, 24)

      task {
        proceedLink()
      }

    }

  /**
   * Appends the steps that wait for an SDK download. They highlight the inline progress panel,
   * poll until the SDK is neither a downloading placeholder nor below 1.18, pause for 300 ms,
   * announce success and restart code analysis.
   */
  private fun LessonContext.waitIndexingTasks() {
    // Wait until the inline progress panel of the SDK download shows up
    task {
      // The progress panel is matched by a substring of its class name.
      triggerAndBorderHighlight().component { progress: NonOpaquePanel ->
        progress.javaClass.name.contains("InlineProgressPanel")
      }
    }

    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.downloading"))
      // Polled repeatedly, and the task finishes only when both conditions hold.
      timerCheck {
        getSdk(project) !is GoDownloadingSdk && !isGoLessThan118(project)
      }
    }

    waitBeforeContinue(300)

    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.configured"))
    }

    prepareRuntimeTask {
      // Restarting analysis re-runs highlighting in open files against the newly configured SDK.
      DaemonCodeAnalyzer.getInstance(project).restart()
    }
  }

  private fun isGoLessThan118(project: Project): Boolean {
    // For example, an SDK at 1.17 gives true and one at 1.18 gives false.
    return getSdk(project).majorVersion.isLessThan(GoSdkVersion.GO_1_18)
  }

  private fun getSdk(project: Project): GoSdk {
    return GoSdkService.getInstance(project).getSdk(null)
  }

  fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    // A plain substring search over the whole document, so spacing must match exactly.
    return editor.document.text.contains(string)
  }

  /**
   * Scans the rows from the last to the first and returns the index of the first match found,
   * which is the last matching row. A match is a first-column UsagePresentation whose plain text
   * contains the search text, ignoring case.
   */
  private fun findLastRowIndexOfItemWithText(table: JTable, textToFind: String): Int {
    for (ind in table.rowCount - 1 downTo 0) {
      val item = table.getValueAt(ind, 0)
      if (item is UsagePresentation) {
        val plainText = item.plainText
        if (plainText != null && plainText.contains(textToFind, ignoreCase = true)) return ind
      }
    }
    // Reached when the table is empty or no row matches.
    return -1
  }
}
