/*
 * Defines a one-task Go lesson whose sample puts the caret inside the fmt.Printf call, where the
 * string variable `message` is in scope.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample

class GoSmartTypeCompletionLesson : GoLesson("Smart type completion", GoLessonsBundle.message("go.smart.type.completion.lesson.name")) {
  @Language("go")
  val sample: LessonSample = parseLessonSample("""
    package main

    import "fmt"

    func main() {
    	message := "hello world"
    	fmt.Printf(<caret>)
    }
  """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task {
      text(GoLessonsBundle.message("go.smart.type.completion.task", action("SmartTypeCompletion")))
      // The task passes once the SmartTypeCompletion action is performed, whatever the learner
      // then chooses.
      trigger("SmartTypeCompletion")
    }
  }
}
