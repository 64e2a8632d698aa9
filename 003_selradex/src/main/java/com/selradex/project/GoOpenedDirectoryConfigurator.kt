/*
 * Decides, when a directory is opened as a project, whether it should be treated as a GOPATH-based
 * project, and adjusts the project settings if so. configureProject runs only outside unit tests
 * and always marks the Vgo settings as migrated. For projects not made by the wizard, it collects
 * GOPATH roots on a pooled thread. It then runs a non-blocking read action that tests the module
 * against those roots, and applies the result on the UI thread. getGoPathRoots merges user-defined
 * libraries with either the local GOPATH sources or the WSL GOPATH URLs.
 */
@file:JvmName("GoOpenedDirectoryConfiguratorKt")

package com.selradex.project

import com.selradex.GoPluginDisposable
import com.selradex.execution.GoWslUtil
import com.selradex.sdk.GoSdkUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.VgoFileType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.DirectoryProjectConfigurator
import com.intellij.psi.search.FileTypeIndex
import com.intellij.util.SmartList
import com.intellij.util.concurrency.NonUrgentExecutor
import com.intellij.util.containers.addIfNotNull
import java.util.concurrent.Callable

class GoOpenedDirectoryConfigurator : DirectoryProjectConfigurator {
    override fun configureProject(project: Project,
                                  baseDir: VirtualFile,
                                  moduleRef: Ref<Module>,
                                  isProjectCreatedWithWizard: Boolean) {
        val app = ApplicationManager.getApplication()
        if (app.isUnitTestMode) return

        val modulePathSettings = VgoProjectSettings.getInstance(project)
        // Set before the wizard check, so wizard-created projects are marked as migrated too.
        modulePathSettings.isSettingsMigrated = true

        if (isProjectCreatedWithWizard) return

        // Without a module there is nothing to test, so the settings stay as they are.
        val module: Module = moduleRef.get() ?: return
        app.executeOnPooledThread {
            // The project may have been closed before this pooled task started.
            if (project.isDisposed) return@executeOnPooledThread
            val goPathRoots: List<VirtualFile> = getGoPathRoots(project)
            // inSmartMode waits for indexing, which FileTypeIndex needs, and expireWith cancels
            // the computation once the module's disposable is disposed.
            val future = ReadAction.nonBlocking(Callable { isGopathBasedProject(module, goPathRoots, baseDir) })
                    .inSmartMode(project)
                    .expireWith(GoPluginDisposable.getInstance(module))
                    .submit(NonUrgentExecutor.getInstance())
            future.then { isGopath: Boolean ->
                app.invokeLater {
                    // Time passes between the read action and this UI-thread callback, so disposal
                    // is checked again.
                    if (project.isDisposed) return@invokeLater
                    if (!isGopath) return@invokeLater
                    GoProjectLibrariesService.getInstance(project).indexEntireGopath = true
                    VgoProjectSettings.getInstance(project).isIntegrationEnabled = false
                }
            }
        }
    }

    /**
     * True only if the module is alive, has no VgoFileType file in its content scope, and baseDir
     * lies strictly inside a root. With root /home/u/go, baseDir /home/u/go/src/x gives true,
     * while baseDir equal to /home/u/go gives false because strict is true.
     */
    private fun isGopathBasedProject(module: Module, goPathRoots: List<VirtualFile>, baseDir: VirtualFile): Boolean {
        if (module.isDisposed) return false
        if (FileTypeIndex.containsFileOfType(VgoFileType, module.moduleContentScope)) return false

        return goPathRoots.any { root -> VfsUtil.isAncestor(root, baseDir, true) }
    }
}

internal fun getGoPathRoots(project: Project): List<VirtualFile> {
  val results: MutableList<VirtualFile> = SmartList()

  // User-defined libraries are always included, with or without WSL, and duplicates across sources
  // are kept.
  results.addAll(GoApplicationLibrariesService.getUserDefinedLibraries())

  val wsl = GoWslUtil.getWsl(project)
  if (wsl == null) {
    results.addAll(GoSdkUtil.getGoPathsRootsFromEnvironment())
    results.addIfNotNull(GoSdkUtil.getDefaultGoPath())
  }
  else {
    val wslUrls = GoWslUtil.getGoPathUrls(wsl)
    // URLs that do not resolve to a VirtualFile are dropped.
    results.addAll(wslUrls.mapNotNull { VirtualFileManager.getInstance().findFileByUrl(it) })
  }

  return results
}
