package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.url.VirtualFileUrl

/**
 * A module of a build list in the workspace model: a dependency of a standalone module or a workspace, a main module of
 * a workspace, or the module that replaces another (then it is in the same list and [replaces] points back).
 */
open class VgoDependencyEntity internal constructor(
  val importPath: String,
  isMainModule: Boolean,
  indirect: Boolean,
  override val entitySource: EntitySource,
) : WorkspaceEntity {
  var isMainModule = isMainModule
    internal set
  var indirect = indirect
    internal set
  /** Its folder lies inside the project, so it is project content rather than a library. */
  var internal = false
    internal set
  var version: String? = null
    internal set
  var goVersion: String? = null
    internal set
  var root: VirtualFileUrl? = null
    internal set
  var replacement: VgoDependencyEntity? = null
    internal set
  var replaces: VgoDependencyEntity? = null
    internal set

  override fun toString() = listOfNotNull(
    "dependency $importPath", version, goVersion?.let { "(go $it)" }, root?.let { "at ${it.presentableUrl}" },
    replacement?.let { "replaced by ${it.importPath}" }, replaces?.let { "replaces ${it.importPath}" },
    "main module".takeIf { isMainModule }, "indirect".takeIf { indirect }, "internal".takeIf { internal },
  ).joinToString(" ")

  class Builder internal constructor(importPath: String, isMainModule: Boolean, indirect: Boolean, entitySource: EntitySource)
    : VgoDependencyEntity(importPath, isMainModule, indirect, entitySource)

  companion object {
    fun create(importPath: String, isMainModule: Boolean, indirect: Boolean, entitySource: EntitySource,
               init: Builder.() -> Unit): VgoDependencyEntity =
      Builder(importPath, isMainModule, indirect, entitySource).apply(init)
  }
}
