/*
 * Turns Vgo dependency entities from the workspace model into indexing iterator builders when an
 * entity is added or replaced. A builder is made only for a dependency that is not internal, has
 * no replacement and has a root that resolves to a virtual file. No builder is made while the
 * registry switch checked by useContributorsInsteadOfIndexingProviders is on. Each Dependency
 * builder carries the import path and root, and VgoDependencyIndexableIteratorBuilderHandler turns
 * it into a files iterator.
 */
@file:JvmName("VgoDependencyIndexableEntityProviderKt")

package com.selradex.vgo.project.workspaceModel.indexing

import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.indexing.roots.IndexableEntityProvider
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity

class VgoDependencyIndexableEntityProvider : IndexableEntityProvider.Existing<VgoDependencyEntity> {
    override fun getEntityClass(): Class<VgoDependencyEntity> = VgoDependencyEntity::class.java

    /**
     * Module entities contribute nothing here; dependency roots come only from the entity add and
     * replace callbacks below.
     */
    override fun getIteratorBuildersForExistingModule(
        entity: ModuleEntity,
        entityStorage: EntityStorage,
        project: Project
    ): Collection<IndexableEntityProvider.IndexableIteratorBuilder> {
        return emptyList()
    }

    /**
     * Only the new entity is used, so a replaced dependency is listed again under its new root and
     * settings.
     */
    override fun getReplacedEntityIteratorBuilders(
        oldEntity: VgoDependencyEntity,
        newEntity: VgoDependencyEntity,
        project: Project
    ): Collection<IndexableEntityProvider.IndexableIteratorBuilder> {
        return makeIteratorBuilders(newEntity)
    }

    override fun getAddedEntityIteratorBuilders(
        entity: VgoDependencyEntity,
        project: Project
    ): Collection<IndexableEntityProvider.IndexableIteratorBuilder> {
        return makeIteratorBuilders(entity)
    }

    /**
     * For example, internal = false, replacement = null, registry off and a root that resolves
     * yields one Dependency(importPath, file); a null or unresolved root yields an empty list.
     */
    private fun makeIteratorBuilders(entity: VgoDependencyEntity): Collection<Dependency> {
        return if (!entity.internal
            && entity.replacement == null
            && !useContributorsInsteadOfIndexingProviders()
        ) {
            entity.root?.virtualFile?.let {
                listOf(
                    Dependency(entity.importPath, it)
                )
            } ?: emptyList()
        } else {
            emptyList()
        }
    }

    data class Dependency(
        val name: String,
        val root: VirtualFile
    ) : IndexableEntityProvider.IndexableIteratorBuilder {
        fun getSourceRoots(): Collection<VirtualFile> {
            return listOf(root)
        }
    }
}

/**
 * Shared gate: when this registry key is on, both providers in this package return no builders.
 */
internal fun useContributorsInsteadOfIndexingProviders() =
    Registry.`is`("go.vgo.switch.to.workspace.file.index.contributors")
