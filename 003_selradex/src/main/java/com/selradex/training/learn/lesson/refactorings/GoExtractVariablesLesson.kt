/*
 * Builds a lesson on one Go sample where the user first extracts a variable, then inlines it
 * through the Inline action, with both steps handed to shared helpers.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

class GoExtractVariablesLesson : GoLesson("GopherCon.ExtractVariable", GoLessonsBundle.message("go.extract.inline.variables.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit
    get() = {
      prepareSample(loadSample("ExtractVariable.go.sample"))
      task { extractVariableTask(this) }

      actionTask("Inline") { inlineVariableActionTask(it) }
    }
}
