package com.selradex.training.learn.lesson.navigation

import com.selradex.training.GoLessonsBundle
import training.dsl.TaskContext

/**
 * A name in a comment leads to its declaration: the task passes once the caret is on the line that declares
 * createJSON.
 */
internal val commentNavigationTask: TaskContext.() -> Unit = {
  caret(32, 33)
  text(GoLessonsBundle.message("go.comment.navigation.goto", code("createJSON"), action("GotoDeclaration")))
  stateCheck {
    val document = editor.document
    document.getLineNumber(editor.caretModel.offset) == document.getLineNumber(document.text.indexOf("func createJSON"))
  }
}
