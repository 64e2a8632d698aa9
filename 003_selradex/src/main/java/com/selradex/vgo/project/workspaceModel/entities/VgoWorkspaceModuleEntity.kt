/*
 * Describes one module that a go.work uses, with its import path and root fixed. The Go version is
 * set, if at all, by the init block of create. The entity carries no link back to its workspace;
 * only the workspace entity's modules list holds it.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

/**
 * A module that a go.work uses; it is among the modules of its workspace entity.
 */
open class VgoWorkspaceModuleEntity internal constructor(
  val importPath: String,
  val root: VirtualFileUrl,
  override val entitySource: EntitySource,
) : WorkspaceEntity {
  var goVersion: String? = null
    internal set

  /**
   * The Go version part is omitted when it is null, so the text is then just "workspace module
   * <path> at <root>".
   */
  override fun toString() = "workspace module $importPath${goVersion?.let { " (go $it)" }.orEmpty()} at ${root.presentableUrl}"

  class Builder internal constructor(importPath: String, root: VirtualFileUrl, entitySource: EntitySource)
    : VgoWorkspaceModuleEntity(importPath, root, entitySource)

  companion object {
    /**
     * Runs init on a Builder, where the internal setter of goVersion can be called, and returns
     * the result as the entity type.
     */
    fun create(importPath: String, root: VirtualFileUrl, entitySource: EntitySource, init: Builder.() -> Unit): VgoWorkspaceModuleEntity =
      Builder(importPath, root, entitySource).apply(init)
  }
}
