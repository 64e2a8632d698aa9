// Stand-in for the lessons framework: the support of one language for its learning project.
package training.lang

import com.intellij.ide.impl.OpenProjectTask
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindowAnchor
import java.io.File
import training.project.ReadMeCreator
import training.util.OnboardingFeedbackData

abstract class AbstractLangSupport {
  open val scratchFileName = "Learning"
  open val defaultProductName: String? = null
  open val readMeCreator: ReadMeCreator? = null
  abstract val contentRootDirectoryName: String
  abstract val primaryLanguage: String
  open val langCourseFeedback: String? = null
  open val toolWindowAnchor = ToolWindowAnchor.LEFT
  var onboardingFeedbackData: OnboardingFeedbackData? = null

  open fun checkSdk(sdk: Sdk?, project: Project) {}

  /**
   * Unlike the platform, where a false result from beforeOpen cancels the opening, this stub opens
   * the folder first, calls beforeOpen on the open project, and throws IllegalArgumentException if
   * it returns false.
   */
  open fun openOrImportLearningProject(projectRootDirectory: VirtualFile, openProjectTask: OpenProjectTask): Project =
    ProjectImpl.open(File(projectRootDirectory.path)).also { require(openProjectTask.beforeOpen?.invoke(it) != false) }

  open fun applyToProjectAfterConfigure(): (Project) -> Unit = {}

  abstract fun isSdkConfigured(project: Project): Boolean
}
