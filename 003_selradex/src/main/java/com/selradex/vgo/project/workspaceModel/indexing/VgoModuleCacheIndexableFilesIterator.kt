package com.selradex.vgo.project.workspaceModel.indexing

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.roots.SyntheticLibrary
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileFilter
import com.intellij.util.indexing.roots.IndexableFilesIterator

/**
 * The files of the module cache that are indexed: the go.mod files, outside its download cache.
 */
class VgoModuleCacheIndexableFilesIterator(private val root: VirtualFile) : IndexableFilesIterator {
  override val debugName get() = "Go module cache"

  override fun getRootUrls(project: Project) = setOf(root.url)

  override fun iterateFiles(project: Project, fileIterator: ContentIterator, fileFilter: VirtualFileFilter) =
    iterateRoot(root, VgoLibraryRootsProvider.VgoModFilesLibrary::shouldExclude, fileIterator, fileFilter)
}

/** Walks a root, entering no folder and giving no file that the condition excludes, and giving the files the filter accepts. */
internal fun iterateRoot(root: VirtualFile, exclude: SyntheticLibrary.ExcludeFileCondition, fileIterator: ContentIterator, fileFilter: VirtualFileFilter): Boolean {
  val excluded = exclude.transformToCondition(listOf(root))
  return VfsUtilCore.iterateChildrenRecursively(root, { !excluded.value(it) }) { !fileFilter.accept(it) || fileIterator.processFile(it) }
}
