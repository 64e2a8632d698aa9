// Stand-in for the lessons framework: the learning project's folder and its read-me.
package training.project

import com.intellij.openapi.vfs.VirtualFile

open class ReadMeCreator

object ProjectUtils {
  lateinit var learningProjectRoot: VirtualFile

  fun getCurrentLearningProjectRoot() = learningProjectRoot
}
