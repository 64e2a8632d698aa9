// Stand-in for the lessons framework: the course manager (courses and language supports registered under
// training.ift.learning.course and training.ift.language.extension) and the framework's message bundles.
package training.learn

import com.intellij.DynamicBundle
import com.intellij.ide.plugins.PluginManagerCore
import training.lang.AbstractLangSupport
import training.learn.course.IftModule
import training.learn.course.LearningCourseBase

class CourseManager {
  val courses: List<LearningCourseBase> by lazy { PluginManagerCore.getDescriptors("training.ift.learning.course").map { it.instance as LearningCourseBase } }

  fun findLangSupport(languageId: String) = PluginManagerCore.getDescriptors("training.ift.language.extension")
    .firstOrNull { it.getAttribute("language") == languageId }?.instance as AbstractLangSupport?

  /** The host's courses common to every language (Git): none here. */
  fun findCommonModules(courseId: String): Collection<IftModule> = emptyList()

  fun findCommonCourseById(courseId: String): LearningCourseBase? = null

  companion object {
    val instance = CourseManager()
  }
}

object LessonsBundle : DynamicBundle("messages.LessonsBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}

object LearnBundle : DynamicBundle("messages.LearnBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
