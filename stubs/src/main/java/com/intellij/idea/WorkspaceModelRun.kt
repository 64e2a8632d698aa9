// Stand-in for the IDE platform, the runner's part: prints the entities of a project's workspace model, what the
// registered indexing providers, project-model info providers and file index contributors make of them, and the watched roots.
@file:JvmName("WorkspaceModelRun")

package com.intellij.idea

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.WatchedRootsProvider
import com.intellij.openapi.roots.impl.CustomEntityProjectModelInfoProvider
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.indexing.roots.IndexableEntityProvider
import com.intellij.util.indexing.roots.builders.IndexableIteratorBuilderHandler
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetData
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar
import com.intellij.workspaceModel.ide.ExternalEntitySource
import com.intellij.workspaceModel.ide.WorkspaceModel
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity
import com.intellij.workspaceModel.storage.url.VirtualFileUrl
import java.io.PrintStream

/**
 * Prints, from the project's current workspace snapshot, each non-module entity with its external
 * source name. It then prints the root paths and sorted relative file paths from each
 * indexable-entity provider's iterators, and the library roots from project-model info providers
 * minus their excluded files. Next come the file sets that file index contributors register with a
 * local registrar, which collects exclusion conditions per root, and finally each watched-roots
 * provider's sorted roots. Nothing is printed when there is no non-module entity.
 */
fun print(project: Project, out: PrintStream) {
  val storage = WorkspaceModel.getInstance(project).currentSnapshot
  val entities = storage.entities(WorkspaceEntity::class.java).filter { it !is ModuleEntity }.toList()
  if (entities.isEmpty()) return
  entities.forEach { out.println("entity ${(it.entitySource as? ExternalEntitySource)?.displayName}: $it") }

  val handlers = extensions<IndexableIteratorBuilderHandler>("indexableIteratorBuilderHandler")
  for (provider in extensions<IndexableEntityProvider<WorkspaceEntity>>("indexableEntityProvider")) {
    val builders = storage.entities(provider.entityClass).flatMap { provider.getAddedEntityIteratorBuilders(it, project) }.toList()
    for (iterator in handlers.flatMap { handler -> handler.instantiate(builders.filter(handler::accepts), project, storage) }) {
      val files = ArrayList<VirtualFile>()
      iterator.iterateFiles(project, { files += it; true }) { true }
      val roots = iterator.getRootUrls(project).mapNotNull { VirtualFileUrl(it).virtualFile }
      out.println("indexing ${iterator.debugName}: ${roots.joinToString { it.path }} ${relative(files, roots)}")
    }
  }

  for (provider in extensions<CustomEntityProjectModelInfoProvider<WorkspaceEntity>>("customEntityProjectModelInfoProvider")) {
    for (library in provider.getLibraryRoots(storage.entities(provider.getEntityClass()), storage)) {
      val excluded = library.excludeFileCondition?.transformToCondition(library.sources)
      out.println("library of ${library.generativeEntity}: ${listing(library.sources) { excluded?.value(it) == true }}")
    }
  }

  val exclusions = HashMap<VirtualFileUrl, MutableList<(VirtualFile) -> Boolean>>()
  val fileSets = ArrayList<Pair<String, VirtualFileUrl>>()
  val registrar = object : WorkspaceFileSetRegistrar {
    override fun registerFileSet(root: VirtualFileUrl, kind: WorkspaceFileKind, entity: WorkspaceEntity, customData: WorkspaceFileSetData?) {
      fileSets += "file set $kind (${customData?.javaClass?.simpleName}) of $entity" to root
    }

    override fun registerExclusionCondition(root: VirtualFileUrl, condition: (VirtualFile) -> Boolean, entity: WorkspaceEntity) {
      exclusions.getOrPut(root) { ArrayList() } += condition
    }
  }
  for (contributor in extensions<WorkspaceFileIndexContributor<WorkspaceEntity>>("workspaceModel.fileIndexContributor")) {
    storage.entities(contributor.getEntityClass()).forEach { contributor.registerFileSets(it, registrar, storage) }
  }
  for ((fileSet, root) in fileSets) {
    out.println("$fileSet: " + listing(listOfNotNull(root.virtualFile)) { file -> exclusions[root].orEmpty().any { it(file) } })
  }

  extensions<WatchedRootsProvider>("roots.watchedRootsProvider").forEach { out.println("watched roots: ${it.getRootsToWatch(project).sorted()}") }
}

private fun <T> extensions(name: String): List<T> = ExtensionPointName<T>("com.intellij.$name").extensionList

/** The roots, and the files under them that are not excluded (nor in an excluded folder). */
private fun listing(roots: Collection<VirtualFile>, excluded: (VirtualFile) -> Boolean): String {
  val files = ArrayList<VirtualFile>()
  roots.forEach { root -> VfsUtilCore.iterateChildrenRecursively(root, { !excluded(it) }) { files += it; true } }
  return "${roots.joinToString { it.path }} ${relative(files, roots)}"
}

/** The paths of the files (not the folders) relative to their roots, sorted. */
private fun relative(files: Collection<VirtualFile>, roots: Collection<VirtualFile>) =
  files.filter { !it.isDirectory }.map { file -> VfsUtilCore.getRelativePath(file, roots.first { VfsUtilCore.isAncestor(it, file, false) }) }.sorted()
