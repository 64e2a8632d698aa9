@file:JvmName("GoOpenedDirectoryConfiguratorKt")

package com.selradex.project

import com.selradex.execution.GoWslUtil
import com.selradex.sdk.GoSdkUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.SmartList
import com.intellij.util.containers.addIfNotNull

/**
 * The result holds user-defined libraries plus either the environment and default GOPATH roots, or
 * under WSL the WSL GOPATH roots. Duplicates are not removed.
 */
internal fun getGoPathRoots(project: Project): List<VirtualFile> {
  val results: MutableList<VirtualFile> = SmartList()

  results.addAll(GoApplicationLibrariesService.getUserDefinedLibraries())

  val wsl = GoWslUtil.getWsl(project)
  if (wsl == null) {
    results.addAll(GoSdkUtil.getGoPathsRootsFromEnvironment())
    results.addIfNotNull(GoSdkUtil.getDefaultGoPath())
  }
  else {
    val wslUrls = GoWslUtil.getGoPathUrls(wsl)
    // URLs with no matching virtual file are dropped.
    results.addAll(wslUrls.mapNotNull { VirtualFileManager.getInstance().findFileByUrl(it) })
  }

  return results
}
