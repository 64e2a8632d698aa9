package com.selradex.execution.scratch

import com.selradex.GoNotifications
import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.application.GoApplicationConfiguration
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoPackageUtil
import com.selradex.vgo.VgoUtil
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.RunManager
import com.intellij.execution.impl.RunDialog
import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.ResolveState
import java.io.File
import java.util.Locale
import kotlin.math.max

// True only for file targets that are scratches of exactly one module; other scratch targets are reported to the user.
fun checkRunConfiguration(configuration: GoApplicationConfiguration): Boolean {
  val scratchesRoot = File(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()))
  when (configuration.kind) {
    GoBuildingRunConfiguration.Kind.FILE -> {
      val scratchTargets = configuration.filePaths.mapNotNull { findScratchByPath(it) }
      // Non-scratch paths and scratches outside any module are dropped, so zero modules is
      // rejected without a notification.
      val vgoModulesOfTargets = scratchTargets.mapNotNull {
        VgoUtil.findModuleAndDependencyOfFile(configuration.project, it)?.first
      }.toHashSet()
      // The set merges targets that share a module, so only scratches spread over several modules
      // are reported.
      return when (vgoModulesOfTargets.size) {
        0 -> false
        1 -> true
        else -> {
          notifyInvalidConfiguration(configuration, TargetErrorKind.DifferentScratchContexts)
          false
        }
      }
    }
    // Only the scratches root itself is reported, compared as java.io.File paths; any other
    // directory is rejected silently.
    GoBuildingRunConfiguration.Kind.DIRECTORY ->
      if (scratchesRoot != File(configuration.directoryPath)) return false
    GoBuildingRunConfiguration.Kind.PACKAGE -> {
      // If the scratches root is not in the VFS, the check is skipped silently.
      val scratchesRootVfs = VfsUtil.findFileByIoFile(scratchesRoot, false) ?: return false
      // Package resolution reads PSI and indexes, which requires read access.
      val packages = runReadAction {
        GoPackageUtil.findByImportPath(configuration.`package`, configuration.project, null, ResolveState.initial())
      }
      // Reported only when some resolved package has a directory inside the scratches root.
      if (packages.none { it.directories.any { dir -> VfsUtil.isAncestor(scratchesRootVfs, dir, false) } }) {
        return false
      }
    }
    else -> {}
  }
  // Reached by directory or package targets inside scratches, and by every other kind.
  notifyInvalidConfiguration(configuration, TargetErrorKind.WrongTargetKind)
  return false
}

private fun notifyInvalidConfiguration(configuration: GoApplicationConfiguration, kind: TargetErrorKind) {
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
        // The configuration may be removed after the notification appears; the action then does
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
 * ["run","build"] gives 1; ["run"] gives 0 because indexOf returns -1.
 */
fun findOutputFileIndex(parameters: List<String>): Int = max(0, parameters.indexOf("build"))

fun findScratchByPath(path: String): VirtualFile? {
  // Without a VFS refresh, files created outside the IDE may not be found yet.
  val scratchFile = VfsUtil.findFileByIoFile(File(path), false)
  return if (ScratchUtil.isScratch(scratchFile)) scratchFile else null
}
