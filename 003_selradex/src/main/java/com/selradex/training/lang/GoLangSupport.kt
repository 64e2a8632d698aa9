/*
 * Connects Go to the IDE's interactive learning course by naming its project directory, scratch
 * file and feedback link. After the project is configured, it makes sure a Go SDK is set. That
 * work runs on a pooled thread: it reloads the known SDK list and then waits for the project to
 * finish initializing. It first tries automatic SDK setup, then falls back to a dialog, and
 * finally warns if the SDK is older than Go 1.11. The private sdk property reads the project SDK
 * on each access, so every check sees the result of the step before it.
 */
package com.selradex.training.lang

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.combobox.GoSdkList
import com.selradex.training.GoLessonsBundle
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.vfs.VirtualFile
import training.lang.AbstractLangSupport
import training.project.ReadMeCreator
import training.util.getFeedbackLink

class GoLangSupport : AbstractLangSupport() {

  companion object {
    private val recommendedVersion = GoSdkVersion.GO_1_11

    @JvmStatic
    val lang = "go"
  }

  override val scratchFileName = "learning.go"
  override val defaultProductName = "GoLand"
  override val readMeCreator: ReadMeCreator = object : ReadMeCreator() {}
  override val contentRootDirectoryName: String
    get() = "LearnGoProject"
  override val primaryLanguage: String
    get() = lang
  override val langCourseFeedback: String?
    get() = getFeedbackLink(this, ratingUnderLearning = true)

  /**
   * Left empty; SDK handling happens in applyToProjectAfterConfigure.
   */
  override fun checkSdk(sdk: Sdk?, project: Project) {}

  override fun openOrImportLearningProject(projectRootDirectory: VirtualFile, openProjectTask: OpenProjectTask): Project {
    // The copy wraps beforeOpen so that a missing hook counts as true. With a null hook,
    // null?.invoke gives null, the elvis turns that into true, and opening continues.
    return super.openOrImportLearningProject(projectRootDirectory,
                                             openProjectTask.copy(beforeOpen = { project ->
                                               openProjectTask.beforeOpen?.invoke(project) ?: true
                                             }))
  }

  override fun applyToProjectAfterConfigure(): (Project) -> Unit = { project: Project ->
    ApplicationManager.getApplication().executeOnPooledThread {
      GoSdkList.getInstance().reloadSdks { // for detecting or specifying SDK
        // The project can be closed while the SDK list reloads in the background, so the callback
        // stops in that case.
        if (project.isDisposed) return@reloadSdks
        StartupManager.getInstance(project).runWhenProjectIsInitialized {
          if (!project.sdk.isValid) {
            GoSdkUtil.automaticallyInitializeSdk(project, null)
            // The SDK is read again after automatic setup, and the dialog appears only if it is
            // still invalid.
            if (!project.sdk.isValid) {
              val sdkConfigurable = GoSdkConfigurable(project, true)
              val dialogBuilder = DialogBuilder()
                .centerPanel(sdkConfigurable.createComponent())
                .title(GoLessonsBundle.message("go.feature.trainer.specify.sdk.to.continue.learning.title"))
              // The chosen settings are applied only when the user confirms. Cancelling leaves the
              // SDK unchanged, and the flow still goes on to the version check.
              if (dialogBuilder.showAndGet()) {
                sdkConfigurable.apply()
              }
            }
          }
          val currentVersion = project.sdk.majorVersion
          // For example, an SDK whose major version is 1.10 is less than GO_1_11, so a
          // notification with a configure action is shown.
          if (currentVersion.isLessThan(recommendedVersion)) {
            val title = GoLessonsBundle.message("go.feature.trainer.too.old.go.sdk.notification.title", recommendedVersion)
            val content = GoLessonsBundle.message("go.feature.trainer.too.old.go.sdk.notification.text", currentVersion, recommendedVersion)
            GoSdkUtil.notifyWithConfigureAction(project, title, content)
          }
        }
      }
    }
  }

  /**
   * Recomputed on every access rather than cached.
   */
  private val Project.sdk: GoSdk
    get() = GoSdkService.getInstance(this).getSdk(null)

  /**
   * Only the GoSdk.NULL object counts as unconfigured, so a set but invalid SDK still returns
   * true.
   */
  override fun isSdkConfigured(project: Project): Boolean = project.sdk != GoSdk.NULL
}
