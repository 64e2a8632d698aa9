// Stand-in for the IDE platform: a set of files to index.
package com.intellij.util.indexing.roots

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.vfs.VirtualFileFilter
import com.intellij.util.indexing.roots.kind.IndexableSetOrigin

interface IndexableFilesIterator {
  val debugName: String
  val indexingProgressText: String get() = debugName
  val rootsScanningProgressText: String get() = debugName
  /**
   * The platform declares these abstract, while here they have defaults and origin throws.
   */
  val origin: IndexableSetOrigin get() = throw UnsupportedOperationException()

  fun iterateFiles(project: Project, fileIterator: ContentIterator, fileFilter: VirtualFileFilter): Boolean

  fun getRootUrls(project: Project): Set<String>
}
