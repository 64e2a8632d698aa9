// Stand-in for the IDE platform: a module of the project as an entity of the workspace model, and its id.
package com.intellij.workspaceModel.storage.bridgeEntities

import com.intellij.openapi.module.Module
import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.WorkspaceEntity
import java.io.Serializable

data class ModuleId(val name: String) : Serializable

class ModuleEntity(val module: Module, override val entitySource: EntitySource) : WorkspaceEntity {
  val symbolicId: ModuleId
    get() = ModuleId(module.name)
}
