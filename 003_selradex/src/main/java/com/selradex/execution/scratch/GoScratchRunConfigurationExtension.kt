/*
 * Adds Go's -overlay flag to application run configurations whose targets are scratch files. This
 * lets a scratch build against the go.mod and go.sum of the module it belongs to. patchCommandLine
 * first validates the configuration with checkRunConfiguration, then takes the first scratch
 * target and its module. It gets the overlay path from GoScratchOverlayService, inserts the flag
 * and changes the working directory. The extension applies only when the module's SDK major
 * version supports overlay files. Invalid scratch targets raise an error notification whose action
 * opens the configuration editor.
 */
package com.selradex.execution.scratch

import com.selradex.GoNotifications
import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.GoRunConfigurationBase
import com.selradex.execution.GoRunningState
import com.selradex.execution.application.GoApplicationConfiguration
import com.selradex.execution.extension.GoRunConfigurationExtension
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoPackageUtil
import com.selradex.sdk.GoSdkService
import com.selradex.vgo.VgoUtil
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.impl.RunDialog
import com.intellij.execution.target.TargetedCommandLineBuilder
import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.ResolveState
import java.io.File
import java.util.Locale
import kotlin.math.max

class GoScratchRunConfigurationExtension : GoRunConfigurationExtension() {
  override fun patchCommandLine(
    configuration: GoRunConfigurationBase<*>,
    runnerSettings: RunnerSettings?,
    cmdLine: TargetedCommandLineBuilder,
    runnerId: String,
    state: GoRunningState<out GoRunConfigurationBase<*>>,
    commandLineType: GoRunningState.CommandLineType
  ) {
    // Other configuration types, and configurations that fail validation, keep their command line
    // unchanged.
    if (configuration !is GoApplicationConfiguration || !checkRunConfiguration(configuration)) return
    val scratchFile = configuration.filePaths.firstNotNullOfOrNull { findScratchByPath(it) } ?: return
    val project = configuration.project
    val vgoModule = VgoUtil.findModuleAndDependencyOfFile(project, scratchFile)?.first ?: return
    val scratchOverlayService = project.service<GoScratchOverlayService>()
    // Null when the module's vgo files cannot be found, so no overlay is added.
    val overlayArgumentValue = scratchOverlayService.getOverlayFilePathForModule(vgoModule) ?: return
    // The command is built once only to locate the "build" argument. For example, go build main.go
    // gives index 1.
    val commandLineList = cmdLine.build().collectCommandsSynchronously()
    val indexToInsert = findOutputFileIndex(commandLineList)
    // "-overlay" and the overlay file are inserted at the position of the output file parameter
    cmdLine.addFixedParametersAt(indexToInsert, listOf("-overlay", overlayArgumentValue))
    // The overlay replaces the go.mod and go.sum of the folder go runs in: the module's
    cmdLine.setWorkingDirectory(vgoModule.root.path)
  }

  override fun isApplicableFor(configuration: GoRunConfigurationBase<*>): Boolean {
    val module = configuration.configurationModule.module ?: return false
    // Configurations without a module never get the overlay.
    return module.project.service<GoSdkService>().getSdk(module).majorVersion.supportsOverlayFiles()
  }

  override fun isEnabledFor(applicableConfiguration: GoRunConfigurationBase<*>, runnerSettings: RunnerSettings?): Boolean {
    // All filtering happens in patchCommandLine, so every applicable configuration is enabled.
    return true
  }
}

// True only for file targets that are scratches of exactly one module; other scratch targets are reported to the user.
fun checkRunConfiguration(configuration: GoApplicationConfiguration): Boolean {
  val scratchesRoot = File(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()))
  when (configuration.kind) {
    GoBuildingRunConfiguration.Kind.FILE -> {
      // Paths that are not scratch files are dropped.
      val scratchTargets = configuration.filePaths.mapNotNull { findScratchByPath(it) }
      val vgoModulesOfTargets = scratchTargets.mapNotNull {
        VgoUtil.findModuleAndDependencyOfFile(configuration.project, it)?.first
      }.toHashSet()
      return when (vgoModulesOfTargets.size) {
        // A configuration with no scratch targets is rejected without a notification.
        0 -> false
        1 -> true
        else -> {
          notifyInvalidConfiguration(configuration, TargetErrorKind.DifferentScratchContexts)
          false
        }
      }
    }
    // A directory that is the scratch root falls through to the WrongTargetKind notification. Any
    // other directory returns false silently.
    GoBuildingRunConfiguration.Kind.DIRECTORY ->
      if (scratchesRoot != File(configuration.directoryPath)) return false
    GoBuildingRunConfiguration.Kind.PACKAGE -> {
      val scratchesRootVfs = VfsUtil.findFileByIoFile(scratchesRoot, false) ?: return false
      val packages = runReadAction {
        GoPackageUtil.findByImportPath(configuration.`package`, configuration.project, null, ResolveState.initial())
      }
      // Packages with no directory under the scratch root are rejected silently.
      if (packages.none { it.directories.any { dir -> VfsUtil.isAncestor(scratchesRootVfs, dir, false) } }) {
        return false
      }
    }
    else -> {}
  }
  // Reached for the scratch root directory, for packages inside scratches, and for any other kind.
  // Each of these is reported and rejected.
  notifyInvalidConfiguration(configuration, TargetErrorKind.WrongTargetKind)
  return false
}

private fun notifyInvalidConfiguration(configuration: GoApplicationConfiguration, kind: TargetErrorKind) {
  // The message for the given kind is filled with the configuration's name and its kind name in
  // lowercase.
  val notification = GoNotifications
    .getGeneralGroup()
    .createNotification(
      GoBundle.message("go.execution.scratch.runconfig.extension.edit.notification.title"),
      GoBundle.message(kind.key, configuration.name,
                       configuration.kind.uiName.toLowerCase(Locale.ROOT)),
      NotificationType.ERROR)
    .addAction(object : NotificationAction(
      GoBundle.message("go.execution.scratch.runconfig.extension.edit.notification.action")) {
      override fun actionPerformed(anActionEvent: AnActionEvent, notification: Notification) {
        // If the configuration is no longer registered with the RunManager, the action does
        // nothing.
        val settings = RunManager.getInstance(configuration.project).findSettings(configuration) ?: return
        RunDialog.editConfiguration(
          configuration.project, settings,
          ExecutionBundle.message("edit.run.configuration.for.item.dialog.title", configuration.name))
      }
    })
  notification.notify(configuration.project)
}

/**
 * When "build" is absent, indexOf returns -1 and max turns that into 0, so the flag goes at the
 * start.
 */
fun findOutputFileIndex(parameters: List<String>): Int = max(0, parameters.indexOf("build"))

fun findScratchByPath(path: String): VirtualFile? {
  // Passing false means the file is looked up without refreshing the file system first. The file
  // is returned only if it is a scratch.
  val scratchFile = VfsUtil.findFileByIoFile(File(path), false)
  return if (ScratchUtil.isScratch(scratchFile)) scratchFile else null
}
