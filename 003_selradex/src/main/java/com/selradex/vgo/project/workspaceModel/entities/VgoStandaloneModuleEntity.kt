/*
 * Describes a standalone Go module for the workspace model. The IDE module, import path and root
 * are set at construction, while the Go version and dependency list start empty and are filled in
 * by the init block of create. Their setters are internal, so code outside this module can only
 * read them.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleId
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

/**
 * A Go module with a build list of its own, in an IDE module, with its dependencies and their replacements.
 */
open class VgoStandaloneModuleEntity internal constructor(
  val moduleId: ModuleId,
  val importPath: String,
  val root: VirtualFileUrl,
  override val entitySource: EntitySource,
) : WorkspaceEntity {
  var goVersion: String? = null
    internal set
  /**
   * Defaults to an empty list, so an entity whose init never assigns it reports no dependencies.
   */
  var dependencies: List<VgoDependencyEntity> = emptyList()
    internal set

  /**
   * Leaves out the Go version part when it is null. For example, import path m in IDE module app
   * gives "standalone module m at <root> in app".
   */
  override fun toString() = "standalone module $importPath${goVersion?.let { " (go $it)" }.orEmpty()} at ${root.presentableUrl} in ${moduleId.name}"

  class Builder internal constructor(moduleId: ModuleId, importPath: String, root: VirtualFileUrl, entitySource: EntitySource)
    : VgoStandaloneModuleEntity(moduleId, importPath, root, entitySource)

  companion object {
    /**
     * Builds the entity as its Builder subclass, runs init on it so the internal setters can be
     * called, and returns it as the plain entity type.
     */
    fun create(moduleId: ModuleId, importPath: String, root: VirtualFileUrl, entitySource: EntitySource,
               init: Builder.() -> Unit): VgoStandaloneModuleEntity =
      Builder(moduleId, importPath, root, entitySource).apply(init)
  }
}
