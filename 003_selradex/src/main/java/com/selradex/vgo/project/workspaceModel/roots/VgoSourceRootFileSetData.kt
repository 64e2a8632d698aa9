package com.selradex.vgo.project.workspaceModel.roots

import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetData

/**
 * Marks the file set of a dependency or the module cache as a root of Go sources.
 */
internal class VgoSourceRootFileSetData : WorkspaceFileSetData
