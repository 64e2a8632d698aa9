// Stand-in for the lessons framework: the language-independent lessons a course fills with its own sample.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

class SelectLesson(private val sample: LessonSample) : KLesson("Select", "Select") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("EditorSelectWord") { "Press ${action(it)} to select the word at the caret." }
  }
}

class GotoActionLesson(private val sample: LessonSample) : KLesson("Actions", "Search for actions") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("GotoAction") { "Press ${action(it)} to find an action by its name." }
  }
}
