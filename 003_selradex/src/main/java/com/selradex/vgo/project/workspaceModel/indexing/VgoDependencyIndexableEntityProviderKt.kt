@file:JvmName("VgoDependencyIndexableEntityProviderKt")

package com.selradex.vgo.project.workspaceModel.indexing

import com.intellij.openapi.util.registry.Registry

/**
 * Read on every call, so both providers follow the current registry value.
 */
internal fun useContributorsInsteadOfIndexingProviders() =
    Registry.`is`("go.vgo.switch.to.workspace.file.index.contributors")
