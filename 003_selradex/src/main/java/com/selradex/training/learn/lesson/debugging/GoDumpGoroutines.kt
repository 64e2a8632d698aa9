/*
 * Defines an interactive lesson that walks the learner through debugging a Go sample: set a
 * breakpoint, start a debug session, open the goroutine dump, filter it by a word, then stop.
 * Tasks run in order, and each waits on an action trigger, a state check or a highlighted
 * component before the next one begins. Several steps branch on whether the new UI is active,
 * because the dump action is reached through a toolbar button in one UI and a "more" menu in the
 * other. Private helpers check the filter field's text and wait for a debug process to start.
 */
package com.selradex.training.learn.lesson.debugging

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.wm.impl.content.BaseLabel
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.UIBundle
import com.intellij.util.ui.UIUtil
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebuggerBundle
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import java.util.Locale
import java.util.concurrent.CompletableFuture
import javax.swing.text.JTextComponent
import training.dsl.LessonContext
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.highlightButtonById
import training.ui.LearningUiHighlightingManager
import training.util.isToStringContains

class GoDumpGoroutines : GoLesson(
  id = "dump_goroutines",
  name = GoLessonsBundle.message("go.dump.goroutines.name")
) {

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Dump.goroutines.go.sample"))

    task("ToggleLineBreakpoint") {
      // Completes only when the ToggleLineBreakpoint action is actually invoked.
      trigger(it)
    }

    task {
      val macNote = if (SystemInfo.isMac) {
        " " + GoLessonsBundle.message("go.debug.function.calls.mac.note")
      } else ""
      val rightClick = GoLessonsBundle.message("go.debug.function.context.menu")
      text(rightClick + "\n" + GoLessonsBundle.message("go.debug.run.sample", strong(XDebuggerBundle.message("debugger.runner.start.action.text").dropMnemonic()), action("DebugClass")) + macNote)
      checkToolWindowState("Debug", true)

      // Keeps this step open until a debug process starts, regardless of the tool window check
      // above.
      hitBreakpoint()
    }

    task {
      if (!ExperimentalUI.isNewUI()) {
        // In the old UI this passes only when the focused component sits inside runner tabs whose
        // selected tab title equals the debugger tab title.
        stateCheck {
          val component = UIUtil.getParentOfType(JBRunnerTabs::class.java, focusOwner)
          val selectedTab = component?.selectedInfo?.text
          selectedTab == XDebuggerBundle.message("xdebugger.debugger.tab.title")
        }
      }
      if (ExperimentalUI.isNewUI()) {
        // In the new UI this waits for a label whose accessible name contains "Debug", with
        // pulsation and border highlighting turned off.
        triggerAndBorderHighlight {
          usePulsation = false
          highlightBorder = false
          highlightInside = false
        }.component { baseLabel: BaseLabel ->
          baseLabel.accessibleContext.accessibleName.isToStringContains("Debug")
        }
      }
    }

    if (!ExperimentalUI.isNewUI()) highlightButtonById("DlvDumpAction")

    if (ExperimentalUI.isNewUI()) {
      task {
        // Both conditions must hold: the button's accessible name must contain the "More" group
        // text and it must be at index 9 in its parent.
        triggerAndFullHighlight().component { actionButton: ActionButton ->
          actionButton.accessibleContext.accessibleName.isToStringContains(ActionsBundle.message("group.MoreActionGroup.text"))
          && actionButton.accessibleContext.accessibleIndexInParent == 9
        }

        // After the menu opens, this highlights the popup list item whose text contains the dump
        // action name.
        triggerAndBorderHighlight().listItem { item -> item.isToStringContains(GoBundle.message("action.DlvDumpAction.text")) }
      }
    }

    task("DlvDumpAction") {
      text(GoLessonsBundle.message("go.dump.goroutines.click.button.more", strong(UIBundle.message("tool.window.name.debug")), strong(GoBundle.message("action.DlvDumpAction.text"))) + "\n"
           + GoLessonsBundle.message("go.dump.goroutines.dump.tab", strong(GoBundle.message("action.DlvDumpAction.text")) ))
      trigger(it)
    }

    highlightButtonById("DlvFilterGoroutinesAction")

    actionTask("DlvFilterGoroutinesAction") {
      GoLessonsBundle.message("go.dump.goroutines.click.button.DlvFilterGoroutinesAction", strong("Dump"), strong("Filter"))
    }

    task("print") { filterText ->
      text(GoLessonsBundle.message("go.dump.goroutines.filter.goroutines", strong("Filter"), code(filterText)))
      // The check is evaluated repeatedly until the focused field holds the expected filter word.
      stateCheck { checkWordInTextField(filterText) }
    }

    task { LearningUiHighlightingManager.clearHighlights() }

    task("Stop") {
      text(GoLessonsBundle.message("go.debug.stop.debug", action(it)))
      trigger(it)
    }
  }

  /**
   * Ignores spaces and case, so typing "Pr int" matches "print". If focus is not a text component,
   * filterText is null and the result is false.
   */
  private fun TaskRuntimeContext.checkWordInTextField(expected: String): Boolean {
    val textComponent = focusOwner as? JTextComponent
    val filterText = textComponent?.text?.replace(" ", "")?.lowercase(Locale.getDefault())
    return filterText == expected.lowercase(Locale.getDefault()).replace(" ", "")
  }

  private fun TaskRuntimeContext.debuggerSupportsFunctionCalls(): Boolean {
    // Returns true when the project's Go SDK major version is 1.11 or later.
    return GoSdkService.getInstance(project).getSdk(null).majorVersion.isAtLeast(GoSdkVersion.GO_1_11)
  }

  // Completes the step once a debug process has been started
  private fun TaskContext.hitBreakpoint() {
    // The listener below completes this future, and addStep makes the task wait on it.
    val future = CompletableFuture<Boolean>()
    // This disposable owns the message bus connection, so disposing it after the first event stops
    // any later debug session from being handled again.
    val disposable: Disposable = Disposer.newDisposable("Go IFT debug process started listener")
    // The listener is registered before the task starts, so a process launched from this step is
    // not missed.
    before {
      project.messageBus.connect(disposable).subscribe(XDebuggerManager.TOPIC, object : XDebuggerManagerListener {
        override fun processStarted(debugProcess: XDebugProcess) {
          future.complete(true)
          Disposer.dispose(disposable)
        }
      })
    }
    addStep(future)
  }

}
