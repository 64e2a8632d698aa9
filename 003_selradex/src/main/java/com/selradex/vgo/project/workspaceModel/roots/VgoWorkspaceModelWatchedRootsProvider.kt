/*
 * Reports local file system paths the IDE should watch for dependency roots and module cache
 * directories, read from the current workspace model snapshot. Nothing is returned unless
 * integration is enabled in the project settings and the
 * go.enable.workspace.project.model.integration registry key is on. Dependencies pass the same
 * internal and replacement filter as the indexing paths. Only file URLs are kept, and they are
 * returned as plain paths.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.WatchedRootsProvider
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.io.URLUtil
import com.intellij.workspaceModel.ide.WorkspaceModel
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

class VgoWorkspaceModelWatchedRootsProvider : WatchedRootsProvider {
  override fun getRootsToWatch(project: Project): Set<String> {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled || !Registry.`is`("go.enable.workspace.project.model.integration")) {
      return emptySet()
    }

    val entityStorage = WorkspaceModel.getInstance(project).currentSnapshot
    // LinkedHashSet keeps insertion order, with dependencies first, and stores a path reported
    // twice only once.
    val result = LinkedHashSet<String>()
    putLocalPathsTo(
      entityStorage.entities(VgoDependencyEntity::class.java).filterNot { it.internal || it.replacement != null }.mapNotNull { it.root },
      result)
    putLocalPathsTo(entityStorage.entities(VgoModuleCacheDirectoryEntity::class.java).map { it.directory }, result)
    return result
  }

  private fun putLocalPathsTo(urls: Sequence<VirtualFileUrl>, result: MutableCollection<String>) {
    // Only URLs with the file protocol are kept, so roots under other schemes are never watched;
    // toSet drops duplicate URLs before the loops below.
    val localUrls = urls.filter { it.url.startsWith(URLUtil.FILE_PROTOCOL + URLUtil.SCHEME_SEPARATOR) }.toSet()
    // Reading children loads each directory's immediate contents; a URL without a virtual file is
    // passed over.
    localUrls.forEach { it.virtualFile?.children } // force local creating VirtualFiles
    localUrls.forEach { result.add(URLUtil.extractPath(it.url)) }
  }
}
