// Stand-in for the IDE platform: folder helpers of the shared-index generator.
package com.intellij.indexing.shared.util

import com.intellij.openapi.util.io.FileUtil
import java.nio.file.Files
import java.nio.file.Path

fun recreateDir(dir: Path): Path {
  FileUtil.delete(dir)
  return Files.createDirectories(dir)
}
