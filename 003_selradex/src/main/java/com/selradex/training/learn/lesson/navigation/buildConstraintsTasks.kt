package com.selradex.training.learn.lesson.navigation

import com.selradex.training.GoLessonsBundle
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.ui.tabs.impl.TabLabel
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.project.ProjectUtils

/** Creates internal/interface.go in the learning project afresh. */
internal fun internalDirectoryRuntimeTask(lesson: GoNavigateToInternalAndBuildConstraints): TaskRuntimeContext.() -> Unit = {
  val root = ProjectUtils.getCurrentLearningProjectRoot()
  runWriteAction {
    root.findChild(lesson.demoDirectoryName)?.delete(this)
    CreateInterfaceFile(root, this, lesson)()
  }
}

/** The selected `//go:build` line is deleted; the `// +build` line keeps the constraint. */
internal val buildConstraintsStateCheck: TaskRuntimeContext.() -> Boolean = {
  !checkStringExists(this, "//go:build") && checkStringExists(this, "// +build darwin,cgo linux")
}

/** Go to the declaration of Report, the method of the interface in the internal package. */
internal val reportMethodTask: TaskContext.() -> Unit = {
  text(GoLessonsBundle.message("go.to.internal.directory.report.method", code("Report"), code("internal"), action("GotoDeclaration")))
  stateCheck { virtualFile.path.endsWith("internal/interface.go") }
}

internal fun tabHighlightHandler(): (TabLabel) -> Boolean = { it.info.text.endsWith(".go") }

/** The editor tabs now show both files; the user goes on with the link. */
internal val tabsHighlightedTask: TaskContext.() -> Unit = {
  text(GoLessonsBundle.message("go.to.internal.directory.tabs", code("interface.go"), code("internal")))
  trigger("next")
}

/** Reformatting acts on the interface file, so it is the selected editor. */
internal val buildConstraintsRuntimeCheck: TaskRuntimeContext.() -> Unit = {
  val file = ProjectUtils.getCurrentLearningProjectRoot().findFileByRelativePath("internal/interface.go")
  if (file != null && virtualFile != file) FileEditorManager.getInstance(project).openFile(file, true)
}
