/*
 * Provides module cache directory roots to the project model when the contributor flag is off.
 * Each cache directory entity whose URL resolves through VirtualFileManager becomes one library
 * root holding that directory. The additional lists stay empty, and exclusion is delegated to the
 * mod files library's shouldExclude. With the flag on, VgoModuleCacheWorkspaceFileIndexContributor
 * takes over and this provider returns an empty sequence.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.selradex.vgo.project.workspaceModel.indexing.useContributorsInsteadOfIndexingProviders
import com.intellij.openapi.roots.impl.CustomEntityProjectModelInfoProvider
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.workspaceModel.storage.EntityStorage

class VgoModuleCacheProjectModelInfoProvider : CustomEntityProjectModelInfoProvider<VgoModuleCacheDirectoryEntity> {

  override fun getEntityClass(): Class<VgoModuleCacheDirectoryEntity> {
    return VgoModuleCacheDirectoryEntity::class.java
  }

  override fun getLibraryRoots(entities: Sequence<VgoModuleCacheDirectoryEntity>,
                               entityStorage: EntityStorage): Sequence<CustomEntityProjectModelInfoProvider.LibraryRoots<VgoModuleCacheDirectoryEntity>> {
    return when {
      useContributorsInsteadOfIndexingProviders() -> emptySequence()
      else -> entities.mapNotNull { toLibraryRoot(it) }
    }
  }

  private fun toLibraryRoot(entity: VgoModuleCacheDirectoryEntity): CustomEntityProjectModelInfoProvider.LibraryRoots<VgoModuleCacheDirectoryEntity>? {
    // The directory is looked up by its URL string; a URL that does not resolve drops the entity.
    val directory = VirtualFileManager.getInstance().findFileByUrl(entity.directory.url) ?: return null
    return CustomEntityProjectModelInfoProvider.LibraryRoots(
      entity,
      listOf(directory),
      emptyList(),
      emptyList(),
      VgoLibraryRootsProvider.VgoModFilesLibrary::shouldExclude
    )
  }
}
