/*
 * Builds a rename lesson: after loading its Go sample it runs the RenameElement action task, then
 * a follow-up task, both set up by shared helpers.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

class GoRenameLesson: GoLesson("GopherCon.Rename", GoLessonsBundle.message("go.rename.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit
    get() = {
      prepareSample(loadSample("Rename.go.sample"))
      actionTask("RenameElement") { renameActionTask(it) }
      task { renameTask(this) }
    }
}
