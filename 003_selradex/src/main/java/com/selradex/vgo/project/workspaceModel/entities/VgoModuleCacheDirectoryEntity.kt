package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

/**
 * The module cache folder that holds the dependencies of an IDE module's Go modules.
 */
class VgoModuleCacheDirectoryEntity private constructor(val directory: VirtualFileUrl, override val entitySource: EntitySource) : WorkspaceEntity {
  override fun toString() = "module cache ${directory.presentableUrl}"

  companion object {
    fun create(directory: VirtualFileUrl, entitySource: EntitySource): VgoModuleCacheDirectoryEntity = VgoModuleCacheDirectoryEntity(directory, entitySource)
  }
}
