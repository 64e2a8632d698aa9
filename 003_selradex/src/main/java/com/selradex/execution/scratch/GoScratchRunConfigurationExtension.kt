package com.selradex.execution.scratch

import com.selradex.execution.GoRunConfigurationBase
import com.selradex.execution.GoRunningState
import com.selradex.execution.application.GoApplicationConfiguration
import com.selradex.execution.extension.GoRunConfigurationExtension
import com.selradex.sdk.GoSdkService
import com.selradex.vgo.VgoUtil
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.target.TargetedCommandLineBuilder
import com.intellij.openapi.components.service

class GoScratchRunConfigurationExtension : GoRunConfigurationExtension() {
  override fun patchCommandLine(
    configuration: GoRunConfigurationBase<*>,
    runnerSettings: RunnerSettings?,
    cmdLine: TargetedCommandLineBuilder,
    runnerId: String,
    state: GoRunningState<out GoRunConfigurationBase<*>>,
    commandLineType: GoRunningState.CommandLineType
  ) {
    if (configuration !is GoApplicationConfiguration || !checkRunConfiguration(configuration)) return
    // Only the first path that resolves to a scratch file is used; with none, the command line is
    // left unchanged.
    val scratchFile = configuration.filePaths.firstNotNullOfOrNull { findScratchByPath(it) } ?: return
    val project = configuration.project
    val vgoModule = VgoUtil.findModuleAndDependencyOfFile(project, scratchFile)?.first ?: return
    val scratchOverlayService = project.service<GoScratchOverlayService>()
    // Null when the module's vgo files cannot be found, which leaves the command line unchanged.
    val overlayArgumentValue = scratchOverlayService.getOverlayFilePathForModule(vgoModule) ?: return
    // The built command line is only a snapshot used to find the index; the insertion goes into
    // cmdLine itself.
    val commandLineList = cmdLine.build().collectCommandsSynchronously()
    val indexToInsert = findOutputFileIndex(commandLineList)
    // "-overlay" and the overlay file are inserted at the position of the output file parameter
    cmdLine.addFixedParametersAt(indexToInsert, listOf("-overlay", overlayArgumentValue))
    // The overlay replaces the go.mod and go.sum of the folder go runs in: the module's
    cmdLine.setWorkingDirectory(vgoModule.root.path)
  }

  override fun isApplicableFor(configuration: GoRunConfigurationBase<*>): Boolean {
    val module = configuration.configurationModule.module ?: return false
    // A configuration without a module is never applicable; otherwise the SDK's major version must
    // support overlay files.
    return module.project.service<GoSdkService>().getSdk(module).majorVersion.supportsOverlayFiles()
  }

  override fun isEnabledFor(applicableConfiguration: GoRunConfigurationBase<*>, runnerSettings: RunnerSettings?): Boolean {
    return true
  }
}
