/*
 * Describes steps of the Go refactoring lesson. Each step shows a bundle message naming the action
 * or code to use, and some also check the editor's document to decide when the learner has
 * finished the step.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.findFunction
import com.selradex.training.learn.lesson.goFile
import training.dsl.TaskContext

/**
 * Only builds the prompt text. The caller decides which action id is shown, so the same message
 * fits any keymap.
 */
internal fun TaskContext.extractMethodActionTask(actionId: String) =
  GoLessonsBundle.message("go.extract.methods.with.returns.select", action(actionId))

/** The extracted function is named parse and returns what main needs, so main calls it and no longer converts by itself. */
internal fun extractMethodTask(task: TaskContext) = with(task) {
  text(GoLessonsBundle.message("go.extract.methods.with.returns.name", code("parse"), action("EditorEnter")))
  stateCheck {
    // When main is missing, this becomes the empty string, so the check below fails instead of
    // throwing.
    val main = goFile?.findFunction("main")?.block?.text.orEmpty()
    // All three conditions must hold. For example, a parse function that exists while main still
    // calls strconv.Atoi does not count.
    goFile?.findFunction("parse") != null && main.contains("parse(") && !main.contains("strconv.Atoi")
  }
}

internal fun extractVariableTask(task: TaskContext) = with(task) {
  text(GoLessonsBundle.message("go.extract.variables.extract", code("price * quantity"), action("IntroduceVariable"), code("total")))
  // The check runs only when IntroduceVariable fires, and the text must match exactly, including
  // single spaces around ":=" and "*".
  trigger("IntroduceVariable") { editor.document.text.contains("total := price * quantity") }
}

internal fun TaskContext.inlineVariableActionTask(actionId: String) =
  GoLessonsBundle.message("go.extract.variables.inline", code("total"), action(actionId))

internal fun TaskContext.renameActionTask(actionId: String) = GoLessonsBundle.message("go.rename.press", code("cnt"), action(actionId))

/** Every use of the variable has the new name. */
internal fun renameTask(task: TaskContext) = with(task) {
  text(GoLessonsBundle.message("go.rename.type", code("count"), action("EditorEnter")))
  // The word boundaries stop longer identifiers from counting. For example, "cnts" neither blocks
  // the step nor satisfies it.
  stateCheck { !Regex("\\bcnt\\b").containsMatchIn(editor.document.text) && Regex("\\bcount\\b").containsMatchIn(editor.document.text) }
}
