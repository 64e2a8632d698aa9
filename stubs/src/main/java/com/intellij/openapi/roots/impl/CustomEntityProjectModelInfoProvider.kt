// Stand-in for the IDE platform: the library roots (with their exclusions) that entities of the workspace model add to
// the project model.
package com.intellij.openapi.roots.impl

import com.intellij.openapi.roots.SyntheticLibrary
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.WorkspaceEntity

interface CustomEntityProjectModelInfoProvider<T : WorkspaceEntity> {
  fun getEntityClass(): Class<T>

  fun getLibraryRoots(entities: Sequence<T>, entityStorage: EntityStorage): Sequence<LibraryRoots<T>>

  class LibraryRoots<T : WorkspaceEntity>(val generativeEntity: T, val sources: Collection<VirtualFile>, classes: Collection<VirtualFile>,
                                          excluded: Collection<VirtualFile>, val excludeFileCondition: SyntheticLibrary.ExcludeFileCondition?)
}
