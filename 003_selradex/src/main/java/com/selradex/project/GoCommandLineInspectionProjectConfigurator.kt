/*
 * Prepares a project for command-line inspections if it contains Go code. `configureProject` finds
 * modules with Go files, enables Go support on them, initializes the SDK, then downloads
 * dependencies for every non-vendored `go.mod` root, in that order. Index lookups run as read
 * actions in smart mode, so they wait until indexing finishes. Settings changes, SDK setup and
 * downloads go through `invokeAndWait`, which blocks the calling thread until each batch finishes
 * on the event dispatch thread. Progress messages are all reported at level 3.
 */
package com.selradex.project

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.combobox.GoSdkList
import com.selradex.vendor.GoVendoringUtil
import com.selradex.vgo.mod.quickfix.VgoModuleDownloader
import com.intellij.ide.CommandLineInspectionProgressReporter
import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.ide.CommandLineInspectionProjectConfigurator.ConfiguratorContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.FilenameIndex

class GoCommandLineInspectionProjectConfigurator : CommandLineInspectionProjectConfigurator {

  override fun getName() = "go"

  override fun getDescription() = GoBundle.message("go.command.line.inspection.project.configurator.description")

  override fun configureProject(project: Project, context: ConfiguratorContext) {
    val logger = context.logger
    val goModules = getGoModules(project)
    // With no Go modules, nothing is configured and only the skip message is logged.
    if (goModules.isEmpty()) {
      logger.reportMessage(3, "Skipping Go project configuration (no Go files)")
      return
    }
    // Go support is turned on for the selected modules before SDK setup and dependency downloads.
    enableGoSupport(goModules)
    automaticallyInitializeSdk(project, logger)
    downloadDependencies(project, goModules, logger)
  }

  private fun getGoModules(project: Project): List<Module> {
    val dumbService = DumbService.getInstance(project)
    // `FileTypeIndex` needs finished indexes, hence smart mode.
    return dumbService.runReadActionInSmartMode(Computable {
      ModuleManager.getInstance(project).modules.filter {
        // A module qualifies if its content scope contains at least one file of the Go file type.
        FileTypeIndex.containsFileOfType(GoFileType.INSTANCE, it.moduleContentScope)
      }
    })
  }

  private fun enableGoSupport(goModules: List<Module>) {
    val application = ApplicationManager.getApplication()
    // All modules are updated in one blocking batch on the event dispatch thread.
    application.invokeAndWait {
      for (module in goModules) {
        GoModuleSettings.getInstance(module).isGoSupportEnabled = true
      }
    }
  }

  private fun automaticallyInitializeSdk(project: Project, logger: CommandLineInspectionProgressReporter) {
    GoSdkList.getInstance().reloadSdks { }
    val application = ApplicationManager.getApplication()
    application.invokeAndWait {
      logger.reportMessage(3, "Initializing Go SDK...")
      GoSdkUtil.automaticallyInitializeSdk(project, null)
      logger.reportMessage(3, "Go SDK is initialized")
    }
  }

  private fun downloadDependencies(project: Project,
                                   goModules: List<Module>,
                                   logger: CommandLineInspectionProgressReporter) {
    val vgoModules = getVgoModules(project, goModules)
    val application = ApplicationManager.getApplication()
    application.invokeAndWait {
      var title: String
      // The map keeps module order from `getGoModules`, and roots are downloaded one at a time.
      for ((module, vgoModuleRoots) in vgoModules) {
        for (vgoModuleRoot in vgoModuleRoots) {
          logger.reportMessage(3, "Downloading Go module dependencies ($vgoModuleRoot)...")
          title = GoBundle.message("go.command.line.inspection.project.configurator.download.dependencies")
          // Each download covers the `"all"` target for one `go.mod` directory.
          VgoModuleDownloader.downloadModule(project, module, vgoModuleRoot, "all", title, false)
          logger.reportMessage(3, "Go module dependencies are downloaded ($vgoModuleRoot)")
        }
      }
    }
  }

  private fun getVgoModules(project: Project, modules: List<Module>): Map<Module, Collection<VirtualFile>> {
    val dumbService = DumbService.getInstance(project)
    return dumbService.runReadActionInSmartMode(Computable<Map<Module, Collection<VirtualFile>>> {
      // `LinkedHashMap` keeps insertion order, so modules are later visited in the same order they
      // were found.
      val result = LinkedHashMap<Module, Collection<VirtualFile>>()
      for (module in modules) {
        val goModFiles = FilenameIndex.getVirtualFilesByName("go.mod", module.moduleContentScope)
        // Vendored `go.mod` files are dropped, and each remaining file maps to its directory. For
        // example, `go.mod` plus `vendor/x/go.mod` leaves only the root directory. A module
        // without `go.mod` gets an empty collection, so no download runs for it.
        result[module] = goModFiles.filter { !GoVendoringUtil.isVendoredFile(it, module) }.mapNotNull { it.parent }
      }
      result
    })
  }
}
