/*
 * Walks the user through applying the quick fix that implements missing methods in a Go sample,
 * after first moving to an SDK of at least 1.18 when needed. The lesson content prepares the
 * sample, places the caret and registers tasks that run in order. The SDK configuration, download
 * and indexing tasks take effect only when the project's SDK reports a version below 1.18 at the
 * time they are built. Each task completes by polling project state: the current SDK, dumb mode,
 * or whether DoSomething exists in the file.
 */
package com.selradex.training.learn.lesson.generics

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.download.GoDownloadingSdk
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.findMethod
import com.selradex.training.learn.lesson.goFile
import com.intellij.CommonBundle
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.ui.components.panels.NonOpaquePanel
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.JButton
import javax.swing.KeyStroke
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.util.isToStringContains

class GoGenericsImplementMethods : GoLesson("go_generics_implement_methods", GoLessonsBundle.message("go.generics.implement.methods.name", LessonUtil.productName)) {
  /**
   * Recorded by the first task; whether the SDK download and indexing steps are added is read from the project's SDK
   * when the lesson starts.
   */
  private var goVersionLessThan118 = true

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Generics.implement.methods.sample"))

    val altOptionShiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK or InputEvent.SHIFT_DOWN_MASK)
    caret(7, 21)

    task("ShowIntentionActions") {
      val goVersion = project.getSdk().majorVersion
      goVersionLessThan118 = isGoLessThan118(project)
      // The version is checked again here, not read from the field above, so this block follows
      // the SDK as it is when the task is built.
      if (isGoLessThan118(project)) {
        text(GoLessonsBundle.message("go.generics.running.code.missing.go118.quickfix",
                                     goVersion,
                                     action(it),
                                     strong(GoBundle.message("go.fix.configure.go.sdk.text"))))
        // The popup entry and then the button are matched by containing the same configure-SDK fix
        // text.
        triggerAndBorderHighlight().listItem { ui ->
          ui.isToStringContains(GoBundle.message("go.fix.configure.go.sdk.text"))
        }

        triggerAndFullHighlight { usePulsation = true }.component { ui: JButton ->
          ui.text.isToStringContains(GoBundle.message("go.fix.configure.go.sdk.text"))
        }
      }
    }

    task {
      if (isGoLessThan118(project)) {
        // Parentheses and ellipsis characters are stripped from the bundle labels before they are
        // shown in bold.
        text(GoLessonsBundle.message("go.generics.running.code.missing.go118.download.or.local",
                                     GoSdkVersion.GO_1_18,
                                     strong(GoBundle.message("go.settings.sdk.add.button.tooltip", "").replace("(", "").replace(")", "")),
                                     strong(GoBundle.message("go.settings.sdk.download.action.name").replace("…", "")),
                                     strong(GoBundle.message("go.settings.sdk.add.action.name").replace("…", "")),
                                     strong(CommonBundle.message("button.ok"))))
        // Completes once a download has started or a local SDK of 1.18 or newer is already set.
        stateCheck {
          project.getSdk() is GoDownloadingSdk || !isGoLessThan118(project)
        }
      }
    }
    if (isGoLessThan118(project)) {
      waitIndexingTasks()
    }
    actionTask("GotoNextError") {
      GoLessonsBundle.message("go.goto.next.error", action(it))
    }

    task {
      text(GoLessonsBundle.message("go.press.and.apply.fix",
                                   action("ShowIntentionActions"),
                                   strong(GoBundle.message("go.fix.implement.missing.methods.name"))) +
           "\n" +
           GoLessonsBundle.message("go.apply.fix.at.once", LessonUtil.rawKeyStroke(altOptionShiftEnter)))
      // Any action whose id contains "Implement" counts, so both the single fix and the apply-all
      // shortcut qualify.
      trigger { actionId -> actionId.contains("Implement") }
      stateCheck {
        // A null goFile leaves the check false, so the task stays open.
        goFile?.findMethod("DoSomething") != null
      }
    }
  }

  /**
   * Highlights the progress panel found by its class name, waits until the download ends and the
   * SDK is 1.18 or newer, pauses, then waits for indexing to finish.
   */
  private fun LessonContext.waitIndexingTasks() {
    task {
      triggerAndBorderHighlight().component { progress: NonOpaquePanel ->
        progress.javaClass.name.contains("InlineProgressPanel")
      }
    }
    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.downloading"))
      timerCheck {
        project.getSdk() !is GoDownloadingSdk && !isGoLessThan118(project)
      }
    }
    waitBeforeContinue(300)
    task {
      stateCheck { !DumbService.isDumb(project) }
    }
    prepareRuntimeTask {
      LessonUtil.hideStandardToolwindows(project)
    }
  }

  /**
   * For example, an SDK reporting 1.17 gives true and one reporting 1.18 gives false.
   */
  private fun isGoLessThan118(project: Project) = project.getSdk().majorVersion.isLessThan(GoSdkVersion.GO_1_18)

  private fun Project.getSdk(): GoSdk = GoSdkService.getInstance(this).getSdk(null)
}
