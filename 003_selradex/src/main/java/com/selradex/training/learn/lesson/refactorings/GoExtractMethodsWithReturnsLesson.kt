/*
 * Defines a lesson that loads a Go sample and shows an intro naming the Extract Method action. It
 * then runs two steps in order: an ExtractMethod action task, then a plain task, each filled in by
 * shared helpers.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoExtractMethodsWithReturnsLesson : GoLesson("Goland2019.2.ExtractMethodRefactoringWithReturns",
                                                   GoLessonsBundle.message("go.extract.methods.with.returns.lesson.name")) {
  /**
   * The steps run against the LessonContext in the order written, so the sample is prepared before
   * any task acts on it.
   */
  override val lessonContent: LessonContext.() -> Unit
    get() = {
      prepareSample(loadSample("ExtractMethodRefactoringWithReturns.go.sample"))
      text(GoLessonsBundle.message("go.extract.methods.with.returns.intro",
                                   LessonUtil.actionName("ExtractMethod"),
                                   "https://www.jetbrains.com/help/go/extract-method.html"))

      actionTask("ExtractMethod") { extractMethodActionTask(it) }

      task { extractMethodTask(this) }
    }
}
