/*
 * Turns the ModuleCacheDirectory builders made by VgoModuleCacheIndexableEntityProvider into files
 * iterators, one per builder. accepts picks which builders come here, and instantiate filters by
 * type again, so any builder of another type is dropped instead of cast.
 */
package com.selradex.vgo.project.workspaceModel.indexing

import com.intellij.openapi.project.Project
import com.intellij.util.indexing.roots.IndexableEntityProvider
import com.intellij.util.indexing.roots.IndexableFilesIterator
import com.intellij.util.indexing.roots.builders.IndexableIteratorBuilderHandler
import com.intellij.workspaceModel.storage.EntityStorage

class VgoModuleCacheIndexableIteratorBuilderHandler : IndexableIteratorBuilderHandler {
    override fun accepts(builder: IndexableEntityProvider.IndexableIteratorBuilder) =
        builder is VgoModuleCacheIndexableEntityProvider.ModuleCacheDirectory

    override fun instantiate(
        builders: Collection<IndexableEntityProvider.IndexableIteratorBuilder>,
        project: Project,
        entityStorage: EntityStorage
    ): List<IndexableFilesIterator> {
        // Only the directory file is passed on; input order is kept, and an empty collection gives
        // an empty list.
        return builders
            .filterIsInstance<VgoModuleCacheIndexableEntityProvider.ModuleCacheDirectory>()
            .map {
                VgoModuleCacheIndexableFilesIterator(it.path)
            }
    }
}
