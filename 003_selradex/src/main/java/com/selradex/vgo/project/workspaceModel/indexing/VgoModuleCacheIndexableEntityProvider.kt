/*
 * Turns Vgo module cache directory entities into indexing iterator builders when an entity is
 * added or replaced. Each entity yields at most one ModuleCacheDirectory builder, holding the
 * directory's virtual file. Nothing is produced while the shared registry switch is on or when the
 * directory does not resolve. VgoModuleCacheIndexableIteratorBuilderHandler later turns these
 * builders into files iterators.
 */
package com.selradex.vgo.project.workspaceModel.indexing

import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.indexing.roots.IndexableEntityProvider
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity

class VgoModuleCacheIndexableEntityProvider :
    IndexableEntityProvider.Existing<VgoModuleCacheDirectoryEntity> {

    override fun getEntityClass(): Class<VgoModuleCacheDirectoryEntity> =
        VgoModuleCacheDirectoryEntity::class.java

    /**
     * Module entities add no roots; cache directories are reported through the entity add and
     * replace callbacks only.
     */
    override fun getIteratorBuildersForExistingModule(
        entity: ModuleEntity,
        entityStorage: EntityStorage,
        project: Project
    ): Collection<IndexableEntityProvider.IndexableIteratorBuilder> {
        return emptyList()
    }

    /**
     * Only the new entity is read, so the directory is listed again from its new location.
     */
    override fun getReplacedEntityIteratorBuilders(
        oldEntity: VgoModuleCacheDirectoryEntity,
        newEntity: VgoModuleCacheDirectoryEntity,
        project: Project
    ): Collection<IndexableEntityProvider.IndexableIteratorBuilder> {
        return makeIteratorBuilders(newEntity)
    }

    override fun getAddedEntityIteratorBuilders(
        entity: VgoModuleCacheDirectoryEntity,
        project: Project
    ): Collection<IndexableEntityProvider.IndexableIteratorBuilder> {
        return makeIteratorBuilders(entity)
    }

    /**
     * Unlike dependencies, no internal or replacement check applies: every cache directory that
     * resolves is indexed unless the registry switch is on.
     */
    private fun makeIteratorBuilders(entity: VgoModuleCacheDirectoryEntity): Collection<ModuleCacheDirectory> {
        return if (useContributorsInsteadOfIndexingProviders()) emptyList()
        else {
            // A directory whose URL has no virtual file, such as one not yet present in the file
            // system, gives an empty list.
            entity.directory.virtualFile?.let {
                listOf(
                    ModuleCacheDirectory(it)
                )
            } ?: emptyList()
        }
    }

    data class ModuleCacheDirectory(
        val path: VirtualFile
    ) : IndexableEntityProvider.IndexableIteratorBuilder
}
