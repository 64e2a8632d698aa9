// Stand-in for the IDE platform: contributors of the file sets (and their exclusions) that entities of the workspace
// model add to the project, the registrar they register them with, and the kinds of file sets.
package com.intellij.workspaceModel.core.fileIndex

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

interface WorkspaceFileIndexContributor<E : WorkspaceEntity> {
  fun getEntityClass(): Class<E>

  fun registerFileSets(entity: E, registrar: WorkspaceFileSetRegistrar, storage: EntityStorage)

  fun getDependenciesOnOtherEntities(): List<DependencyDescription<E>> = emptyList()
}

interface WorkspaceFileSetRegistrar {
  fun registerFileSet(root: VirtualFileUrl, kind: WorkspaceFileKind, entity: WorkspaceEntity, customData: WorkspaceFileSetData?)

  fun registerExclusionCondition(root: VirtualFileUrl, condition: (VirtualFile) -> Boolean, entity: WorkspaceEntity)
}

enum class WorkspaceFileKind { EXTERNAL_SOURCE }

interface WorkspaceFileSetData

sealed interface DependencyDescription<E : WorkspaceEntity> {
  class OnParent<E : WorkspaceEntity, P : WorkspaceEntity>(parentClass: Class<P>, childrenGetter: (P) -> Sequence<E>) : DependencyDescription<E>
}
