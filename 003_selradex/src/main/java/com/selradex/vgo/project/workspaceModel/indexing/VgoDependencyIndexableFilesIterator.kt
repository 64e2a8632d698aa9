/*
 * Tells the indexer which files of one Go dependency to index. Its roots are the dependency's
 * source roots, and each root is walked with the exclusion rule of the dependencies library.
 */
package com.selradex.vgo.project.workspaceModel.indexing

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.vfs.VirtualFileFilter
import com.intellij.util.indexing.roots.IndexableFilesIterator

/**
 * The files of a dependency that are indexed: its go.mod and Go files, as in its library.
 */
class VgoDependencyIndexableFilesIterator(private val dependency: VgoDependencyIndexableEntityProvider.Dependency) : IndexableFilesIterator {
  override val debugName get() = "Go dependency ${dependency.name}"

  /**
   * Collects the URLs into a set, so a source root listed twice yields one URL.
   */
  override fun getRootUrls(project: Project) = dependency.getSourceRoots().map { it.url }.toSet()

  /**
   * all stops at the first root whose walk returns false. iterateRoot returns false once the
   * content iterator asks to stop, so the remaining roots are skipped.
   */
  override fun iterateFiles(project: Project, fileIterator: ContentIterator, fileFilter: VirtualFileFilter) =
    dependency.getSourceRoots().all { iterateRoot(it, VgoLibraryRootsProvider.VgoDependenciesLibrary::shouldExclude, fileIterator, fileFilter) }
}
