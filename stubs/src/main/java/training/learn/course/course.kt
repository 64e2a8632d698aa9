// Stand-in for the lessons framework: courses, their modules and lessons.
package training.learn.course

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import training.dsl.LessonContext
import training.dsl.TaskTestContext
import training.learn.CourseManager
import training.lang.AbstractLangSupport
import training.util.LessonEndInfo

enum class LessonType { SCRATCH, PROJECT, SINGLE_EDITOR }

class LessonProperties(val canStartInDumbMode: Boolean = false, val openFileAtStart: Boolean = true)

abstract class KLesson(val id: String, val name: String) {
  abstract val lessonContent: LessonContext.() -> Unit
  lateinit var module: IftModule
  open val properties = LessonProperties()
  open val sampleFilePath: String? = null
  open val testScriptProperties = TaskTestContext.TestScriptProperties()

  open fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {}
}

open class IftModule(val id: String, val name: String, val description: String, val primaryLanguage: AbstractLangSupport?,
                     val moduleType: LessonType, initLessons: () -> List<KLesson>) {
  open val sampleFilePath: String? = null
  val lessons: List<KLesson> by lazy { initLessons().onEach { it.module = this } }

  open fun preferredLearnWindowAnchor(project: Project) = ToolWindowAnchor.LEFT
}

abstract class LearningCourseBase(val languageId: String) {
  val langSupport: AbstractLangSupport get() = CourseManager.instance.findLangSupport(languageId)!!

  abstract fun modules(): Collection<IftModule>

  open fun getLessonIdToTipsMap(): Map<String, List<String>> = emptyMap()
}
