/*
 * Defines a Go lesson in steps: it prepares a runtime task, then the learner edits a
 * build-constraint line, works at a fixed caret position, looks at the highlighted editor tabs and
 * reformats interface.go. The internal demo name and content fields are read by
 * CreateInterfaceFile.
 */
package com.selradex.training.learn.lesson.navigation

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.options.OptionsBundle
import com.intellij.ui.tabs.impl.TabLabel
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext
import training.dsl.dropMnemonic
import training.dsl.highlightAllFoundUiWithClass

class GoNavigateToInternalAndBuildConstraints : GoLesson("go_navigate_to_internal_and_build_constraints",
    GoLessonsBundle.message("go.to.internal.directory.name")) {

  private val demoInterfaceName = "interface"
  /**
   * Evaluates to interface.go, the same name shown in the reformat step text.
   */
  internal val demoInterfaceFile = "${demoInterfaceName}.go"
  internal val demoDirectoryName = "internal"
  /**
   * Expands to package internal, followed by a ReportTemperature interface with one Report()
   * string method.
   */
  internal val interfaceFileContents = "package $demoDirectoryName\n\ntype ReportTemperature interface {\nReport() string}\n"

  /**
   * Steps run in order: the runtime task is registered before the sample loads, and the caret is
   * placed on the build tag line before the task that edits it.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask(internalDirectoryRuntimeTask(this@GoNavigateToInternalAndBuildConstraints))
    prepareSample(loadSample("Navigate.to.internal.and.build.constraints.sample"))
    val buildTags = "//go:build (darwin && cgo) || linux"
    caret(buildTags, true)
    task {
      val osConstraintsLink = "https://go.googlesource.com/proposal/+/master/design/draft-gobuild.md"
      // The message receives the link, the old and new build-comment syntax and the EditorDelete
      // action.
      text(GoLessonsBundle.message("go.to.internal.directory.build.constraints", osConstraintsLink, code("//+build"), code("//go:build"), action("EditorDelete")))
      // The task completes once buildConstraintsStateCheck accepts the editor state.
      stateCheck(buildConstraintsStateCheck)
    }
    caret(12, 19)
    task(reportMethodTask)
    highlightAllFoundUiWithClass(TabLabel::class.java, true, true, true, tabHighlightHandler())
    task(tabsHighlightedTask)
    prepareRuntimeTask(buildConstraintsRuntimeCheck)
    task {
      // The mnemonic marker is later dropped from this label so it reads as it appears in the
      // settings.
      val gofmtOption = GoBundle.message("go.fmt.run.gofmt.on.code.reformat.label")
      val codeStyleTab = ApplicationBundle.message("settings.code.style.tab.title.other")
      text(GoLessonsBundle.message("go.to.internal.directory.reformat.gofmt.on.save",
          code("interface.go"),
          action("ReformatCode"),
          strong("gofmt"),
          strong(gofmtOption.dropMnemonic()),
          strong(codeStyleTab),
          strong("${OptionsBundle.message("configurable.group.editor.settings.display.name")} | " +
           "${IdeBundle.message("configurable.CodeStyle.display.name")} | Go")
      ))
      // The task completes when the learner runs the ReformatCode action.
      trigger("ReformatCode")
    }
  }
}

// True if the editor's document contains the given text
internal fun checkStringExists(taskContext: TaskRuntimeContext, string: String) =
  taskContext.editor.document.text.contains(string)
