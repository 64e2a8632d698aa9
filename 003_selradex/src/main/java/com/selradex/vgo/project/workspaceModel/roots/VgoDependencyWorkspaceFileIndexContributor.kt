/*
 * Registers dependency roots with the workspace file index, and acts only when the contributor
 * flag is set, which is the mode where VgoDependencyProjectModelInfoProvider returns nothing. Each
 * eligible dependency's root becomes an external-source file set tagged with
 * VgoSourceRootFileSetData. An exclusion condition built from the dependencies library's
 * shouldExclude is added on the same root. Parent descriptions tie a dependency's file sets to the
 * standalone module or workspace entity whose dependencies list contains it.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.indexing.useContributorsInsteadOfIndexingProviders
import com.intellij.openapi.roots.SyntheticLibrary
import com.intellij.workspaceModel.core.fileIndex.DependencyDescription
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.EntityStorage

internal class VgoDependencyWorkspaceFileIndexContributor : WorkspaceFileIndexContributor<VgoDependencyEntity> {
  override fun getEntityClass(): Class<VgoDependencyEntity> = VgoDependencyEntity::class.java

  /**
   * With the flag off no parents are declared, matching registerFileSets, which then registers
   * nothing.
   */
  override fun getDependenciesOnOtherEntities(): List<DependencyDescription<VgoDependencyEntity>> =
    when {
      useContributorsInsteadOfIndexingProviders() -> listOf(
        DependencyDescription.OnParent(VgoStandaloneModuleEntity::class.java) { it.dependencies.asSequence() },
        DependencyDescription.OnParent(VgoWorkspaceEntity::class.java) { it.dependencies.asSequence() }
      )
      else -> emptyList()
    }

  override fun registerFileSets(entity: VgoDependencyEntity,
                                registrar: WorkspaceFileSetRegistrar,
                                storage: EntityStorage) {
    // Same filter as the provider path and the watched roots: internal and replaced dependencies
    // get no file set.
    if (entity.internal || entity.replacement != null) return
    if (!useContributorsInsteadOfIndexingProviders()) return

    val rootUrl = entity.root ?: return

    registrar.registerFileSet(rootUrl, WorkspaceFileKind.EXTERNAL_SOURCE, entity, VgoSourceRootFileSetData())

    // transformToCondition receives the root's virtual file, or an empty list if the URL has none;
    // the lambda adapts the resulting condition to the registrar's predicate.
    val exclusionCondition =
      SyntheticLibrary.ExcludeFileCondition(VgoLibraryRootsProvider.VgoDependenciesLibrary::shouldExclude)
        .transformToCondition(listOfNotNull(rootUrl.virtualFile))
    registrar.registerExclusionCondition(rootUrl, { exclusionCondition.value(it) }, entity)
  }
}
