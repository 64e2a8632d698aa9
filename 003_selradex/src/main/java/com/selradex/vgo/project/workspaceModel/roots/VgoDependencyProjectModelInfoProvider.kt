/*
 * Supplies library roots for dependency entities to the project model when the contributor flag is
 * off. Each dependency that is neither internal nor replaced, and whose root resolves to a virtual
 * file, becomes one library root with that directory as its only source. The two extra root lists
 * stay empty, and exclusion goes to the dependencies library's shouldExclude.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.indexing.useContributorsInsteadOfIndexingProviders
import com.intellij.openapi.roots.impl.CustomEntityProjectModelInfoProvider
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.EntityStorage

class VgoDependencyProjectModelInfoProvider : CustomEntityProjectModelInfoProvider<VgoDependencyEntity> {
  override fun getEntityClass() = VgoDependencyEntity::class.java

  override fun getLibraryRoots(entities: Sequence<VgoDependencyEntity>,
                               entityStorage: EntityStorage): Sequence<CustomEntityProjectModelInfoProvider.LibraryRoots<VgoDependencyEntity>> {
    return when {
      // With the flag on this returns nothing, because VgoDependencyWorkspaceFileIndexContributor
      // registers these roots instead; the two paths switch on the same flag, so only one of them
      // reports a given dependency.
      useContributorsInsteadOfIndexingProviders() -> emptySequence()
      else -> entities.filterNot { it.internal || it.replacement != null }.mapNotNull { toLibraryRoot(it) }
    }
  }

  private fun toLibraryRoot(entity: VgoDependencyEntity): CustomEntityProjectModelInfoProvider.LibraryRoots<VgoDependencyEntity>? {
    // A null root, or a URL that resolves to no virtual file, drops the entity rather than
    // failing.
    val directory = entity.root?.virtualFile ?: return null
    return CustomEntityProjectModelInfoProvider.LibraryRoots(
      entity,
      listOf(directory),
      emptyList(),
      emptyList(),
      VgoLibraryRootsProvider.VgoDependenciesLibrary::shouldExclude
    )
  }
}
