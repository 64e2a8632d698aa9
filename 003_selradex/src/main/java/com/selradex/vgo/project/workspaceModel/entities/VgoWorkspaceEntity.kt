/*
 * Describes a go.work in an IDE module for the workspace model, with the module and file fixed at
 * construction. Unlike the other entities it has no builder and create takes no init block. Its
 * dependency and module lists therefore stay empty unless code within this module sets them
 * afterward.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleId
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

/**
 * A go.work file in an IDE module, with its modules and its build list (main modules first).
 */
class VgoWorkspaceEntity private constructor(
  val moduleId: ModuleId,
  val workFile: VirtualFileUrl,
  override val entitySource: EntitySource,
) : WorkspaceEntity {
  /**
   * Both lists default to empty, so a freshly created workspace has neither modules nor
   * dependencies.
   */
  var dependencies: List<VgoDependencyEntity> = emptyList()
    internal set
  var modules: List<VgoWorkspaceModuleEntity> = emptyList()
    internal set

  override fun toString() = "workspace ${workFile.presentableUrl} in ${moduleId.name}"

  companion object {
    fun create(moduleId: ModuleId, workFile: VirtualFileUrl, entitySource: EntitySource) = VgoWorkspaceEntity(moduleId, workFile, entitySource)
  }
}
