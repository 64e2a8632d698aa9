/*
 * Turns the Dependency builders made by VgoDependencyIndexableEntityProvider into files iterators,
 * one per builder. accepts picks which builders are routed here, and instantiate filters by type
 * again, so builders of any other type are dropped rather than cast.
 */
package com.selradex.vgo.project.workspaceModel.indexing

import com.intellij.openapi.project.Project
import com.intellij.util.indexing.roots.IndexableEntityProvider
import com.intellij.util.indexing.roots.IndexableFilesIterator
import com.intellij.util.indexing.roots.builders.IndexableIteratorBuilderHandler
import com.intellij.workspaceModel.storage.EntityStorage

class VgoDependencyIndexableIteratorBuilderHandler : IndexableIteratorBuilderHandler {
    override fun accepts(builder: IndexableEntityProvider.IndexableIteratorBuilder) =
        builder is VgoDependencyIndexableEntityProvider.Dependency

    override fun instantiate(
        builders: Collection<IndexableEntityProvider.IndexableIteratorBuilder>,
        project: Project,
        entityStorage: EntityStorage
    ): List<IndexableFilesIterator> {
        // Keeps the input order; an empty collection gives an empty list.
        return builders
            .filterIsInstance<VgoDependencyIndexableEntityProvider.Dependency>()
            .map {
                VgoDependencyIndexableFilesIterator(it)
            }
    }
}
