/*
 * A guided lesson that teaches Go documentation features on a loaded sample file. If the project's
 * SDK is older than 1.18, it first inserts steps to configure a newer SDK, then waits for the
 * download and indexing to finish. After that it covers the quick documentation popup, the
 * documentation tool window, following a link, going back and closing the window. Tasks run in the
 * order they are declared, and each waits for its trigger or state check to pass. Most tasks offer
 * a restore whenever the editor no longer matches the previous task's sample.
 */
package com.selradex.training.learn.lesson.editing

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.download.GoDownloadingSdk
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.CommonBundle
import com.intellij.codeInsight.documentation.DocumentationEditorPane
import com.intellij.ide.IdeBundle
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.impl.content.ContentLabel
import com.intellij.toolWindow.StripeButton
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.components.panels.NonOpaquePanel
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.checkToolWindowState
import training.dsl.highlightButtonById
import training.dsl.triggerOnQuickDocumentationPopup
import training.dsl.waitSmartModeStep
import training.ui.LearningUiHighlightingManager
import training.util.isToStringContains
import javax.swing.JButton

/**
 * The lesson id is fixed, and the title is a bundle message filled with the product name.
 */
class GoDocComments() : GoLesson("go_go_doc_comments", GoLessonsBundle.message("go.doc.module", LessonUtil.productName)) {
  /**
   * Recorded by the first task; whether the SDK download and indexing steps are added is read from the project's SDK
   * when the lesson starts.
   */
  private var goVersionLessThan118 = true

  override val lessonContent: LessonContext.() -> Unit = {
    val sample = loadSample("Generics.tests.go.doc.comments.sample")

    prepareSample(sample)

    caret(15, 17)

    task("ShowIntentionActions") {
      // This value is read when the task is built, so the message shows the version the project
      // had at that moment.
      val goVersion = project.getSdk().majorVersion
      goVersionLessThan118 = isGoLessThan118(project)
      // These steps run only for an SDK older than 1.18. The first trigger waits for a list item
      // whose text contains the configure-SDK fix name; the second waits for a button whose
      // tooltip contains "Add SDK".
      if (isGoLessThan118(project)) {
        text(GoLessonsBundle.message("go.generics.running.code.missing.go118.quickfix",
                                     goVersion, action("ShowIntentionActions"), strong(GoBundle.message("go.fix.configure.go.sdk.text"))))
        triggerAndBorderHighlight().listItem { ui ->
          ui.isToStringContains(GoBundle.message("go.fix.configure.go.sdk.text"))
        }

        // The button's tooltip text "Add SDK" is hardcoded
        triggerAndFullHighlight { usePulsation = true }.component { component: JButton ->
          component.toolTipText.isToStringContains("Add SDK")
        }
      }
    }

    task {
      // The condition is evaluated again here. The state check passes once the SDK major version
      // reaches 1.18, so a project on 1.17 stays blocked until it is upgraded.
      if (isGoLessThan118(project)) {
        text(GoLessonsBundle.message(
          "go.generics.running.code.missing.go118.download.or.local",
          GoSdkVersion.GO_1_18,
          strong(GoBundle.message("go.settings.sdk.add.button.tooltip", "").replace("(", "").replace(")", "")),
          strong(GoBundle.message("go.settings.sdk.download.action.name").replace("…", "")),
          strong(GoBundle.message("go.settings.sdk.add.action.name").replace("…", "")),
          strong(CommonBundle.message("button.ok"))))
        stateCheck {
          project.getSdk().majorVersion.isAtLeast(GoSdkVersion.GO_1_18)
        }
      }
    }

    if (isGoLessThan118(project)) {
      // The download and indexing steps are added only when the SDK is old as the lesson content
      // is built.
      waitIndexingTasks()
    }

    caret(15, 11)

    task("QuickJavaDoc") {
      text(GoLessonsBundle.message("go.doc.show.documentation", strong(IdeBundle.message("toolwindow.stripe.documentation.v2")), action(it), code("PrintSlice")))
      // The task completes either when the action is invoked or when the quick documentation popup
      // appears.
      trigger(it)
      triggerOnQuickDocumentationPopup()
      proposeRestore {
        LessonUtil.checkExpectedStateOfEditor(this, previous.sample)
      }
      test { actions(it) }
    }

    task("QuickJavaDoc") {
      text(GoLessonsBundle.message("go.doc.show.documentation.tool.window", action(it), strong(IdeBundle.message("toolwindow.stripe.documentation.v2"))))
      // Invoking the action a second time must leave the "documentation.v2" tool window open for
      // this task to pass.
      checkToolWindowState("documentation.v2", true)
      proposeRestore {
        LessonUtil.checkExpectedStateOfEditor(this, previous.sample)
      }
      test { actions(it) }
    }

    task {
      text(GoLessonsBundle.message("go.doc.click.link", code("Println"), strong(IdeBundle.message("toolwindow.stripe.documentation.v2"))))
      checkToolWindowState("documentation.v2", true)
      // This passes only while keyboard focus is in a documentation pane whose text contains
      // "Println". Any other focus owner, or no focus owner, yields false.
      stateCheck {
        val focusOwner = focusOwner
        if (focusOwner is DocumentationEditorPane) {
          focusOwner.text.isToStringContains("Println")
        } else {
          false
        }
      }
      proposeRestore {
        LessonUtil.checkExpectedStateOfEditor(this, previous.sample)
      }
    }

    task {
      before {
        // Clears the highlights left by earlier steps before the next highlight is set up.
        LearningUiHighlightingManager.clearHighlights()
      }
    }
    task {
      // All highlight flags are off, so this step waits silently for a pane showing that sentence
      // from the Println documentation.
      triggerAndFullHighlight {
        usePulsation = false
        highlightBorder = false
        highlightInside = false
      }.component { component: DocumentationEditorPane ->
        component.text.contains("It returns the number of bytes written and any write error encountered.")
      }
    }

    highlightButtonById("Documentation.Back")

    task {
      text(GoLessonsBundle.message("go.doc.click.back", strong(ActionsBundle.message("action.Documentation.Back.text"))))
      // Completes when a content label's accessible name contains "* PrintSlice", which happens
      // after going back from Println.
      triggerAndFullHighlight {
        usePulsation = false
        highlightBorder = false
        highlightInside = false
      }.component { component: ContentLabel ->
        component.accessibleContext.accessibleName.isToStringContains("* PrintSlice")
      }
    }

    task {
      text(GoLessonsBundle.message("go.doc.close.documentation.tool.window", strong(IdeBundle.message("toolwindow.stripe.documentation.v2"))))

      // The old UI targets the stripe button with the tool window id, while the new UI targets an
      // action button named "Documentation". Exactly one branch applies.
      if (!ExperimentalUI.isNewUI()) {
        triggerAndBorderHighlight {
          usePulsation = true
          highlightBorder = true
          highlightInside = true
        }.component { component: StripeButton ->
          component.id.isToStringContains("documentation.v2")
        }
      }

      if (ExperimentalUI.isNewUI()) {
        triggerAndBorderHighlight {
          usePulsation = true
          highlightBorder = true
          highlightInside = true
        }.component { component: ActionButton ->
          component.accessibleContext.accessibleName.isToStringContains("Documentation")
        }
      }

      // The task completes only once the tool window is closed.
      checkToolWindowState("documentation.v2", false)
      proposeRestore {
        LessonUtil.checkExpectedStateOfEditor(this, previous.sample)
      }
    }
  }

  private fun LessonContext.waitIndexingTasks() {
    task {
      triggerAndBorderHighlight().component { component: NonOpaquePanel ->
        component::class.java.name.contains("InlineProgressPanel")
      }
    }

    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.downloading"))
      timerCheck {
        // This is polled until the SDK is no longer a downloading SDK and is at least 1.18.
        project.getSdk() !is GoDownloadingSdk && !isGoLessThan118(project)
      }
    }

    // A short pause between the download finishing and the indexing step.
    waitBeforeContinue(300)

    task {
      text(GoLessonsBundle.message("go.generics.running.code.missing.go118.indexing"))

      waitSmartModeStep()
    }

    // Runs when the lesson reaches this point, clearing the progress-panel highlight.
    prepareRuntimeTask {
      LearningUiHighlightingManager.clearHighlights()
    }
  }

  /**
   * For example, 1.17 compared with 1.18 gives true, and 1.18 itself gives false.
   */
  private fun isGoLessThan118(project: Project) = project.getSdk().majorVersion.isLessThan(GoSdkVersion.GO_1_18)
  /**
   * GoSdkService is asked anew on every call, so each check sees SDK changes made during the
   * lesson.
   */
  private fun Project.getSdk(): GoSdk = GoSdkService.getInstance(this).getSdk(null)
}
