/*
 * Identifies the cached workspace model data by a fixed id and version string.
 */
package com.selradex.vgo.project.workspaceModel

import com.intellij.workspaceModel.ide.WorkspaceModelCacheVersion

class VgoWorkspaceModelCacheVersion : WorkspaceModelCacheVersion {
  override val version: String = "1"

  override val id: String = "Go"
}
