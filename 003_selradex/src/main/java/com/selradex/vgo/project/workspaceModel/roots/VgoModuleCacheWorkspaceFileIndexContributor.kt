/*
 * Registers module cache directories with the workspace file index when the contributor flag is
 * set, covering the mode in which VgoModuleCacheProjectModelInfoProvider returns nothing. Each
 * directory becomes an external-source file set with VgoSourceRootFileSetData, plus an exclusion
 * condition from the mod files library's shouldExclude. No parent dependencies are declared for
 * these entities.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.selradex.vgo.project.workspaceModel.indexing.useContributorsInsteadOfIndexingProviders
import com.intellij.openapi.roots.SyntheticLibrary
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.EntityStorage

internal class VgoModuleCacheWorkspaceFileIndexContributor : WorkspaceFileIndexContributor<VgoModuleCacheDirectoryEntity> {
  override fun getEntityClass(): Class<VgoModuleCacheDirectoryEntity> = VgoModuleCacheDirectoryEntity::class.java

  override fun registerFileSets(entity: VgoModuleCacheDirectoryEntity,
                                registrar: WorkspaceFileSetRegistrar,
                                storage: EntityStorage) {
    if (!useContributorsInsteadOfIndexingProviders()) return

    // Every cache directory is registered: the URL is not nullable here, and no internal or
    // replacement filter applies.
    val url = entity.directory
    registrar.registerFileSet(url, WorkspaceFileKind.EXTERNAL_SOURCE, entity, VgoSourceRootFileSetData())

    val exclusionCondition =
      SyntheticLibrary.ExcludeFileCondition(VgoLibraryRootsProvider.VgoModFilesLibrary::shouldExclude)
        .transformToCondition(listOfNotNull(url.virtualFile))
    registrar.registerExclusionCondition(url, { exclusionCondition.value(it) }, entity)
  }
}
