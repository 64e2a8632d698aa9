// Stand-in for the IDE platform: a set of files to index.
package com.intellij.util.indexing.roots

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.vfs.VirtualFileFilter
import com.intellij.util.indexing.roots.kind.IndexableSetOrigin

interface IndexableFilesIterator {
  val debugName: String
  val indexingProgressText: String
  val rootsScanningProgressText: String
  val origin: IndexableSetOrigin

  fun iterateFiles(project: Project, fileIterator: ContentIterator, fileFilter: VirtualFileFilter): Boolean

  fun getRootUrls(project: Project): Set<String>
}
