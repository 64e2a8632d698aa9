/*
 * Turns a fuzzing file path printed in console output into a clickable file link. Subclasses
 * supply a regex with a named group fuzzCorpusFilePath, a prefix placed between the working
 * directory URL and the matched text, and whether the file must already exist. The first match in
 * a line becomes a link over just that group's span.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.UrlFilter
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFileManager
import java.util.regex.Pattern

abstract class GoFuzzConsoleFilterBase(private val project: Project, private val workingDirectoryUrl: String) : Filter {
  protected abstract val pattern: Pattern
  protected abstract val pathPrefix: String
  protected open val checkFileExistence = false

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val matcher = pattern.matcher(line)
    if (matcher.find()) {
      // entireLength includes this line, so this is the line's start offset. For example, 120 and
      // a 30-char line give 90, and a group at 5..20 links 95..110.
      val lineStart = entireLength - line.length
      val corpusFilePath = matcher.group("fuzzCorpusFilePath")
      val path = workingDirectoryUrl + "/" + pathPrefix + corpusFilePath
      // With existence checking on, a path the VFS cannot resolve produces no link.
      if (checkFileExistence && VirtualFileManager.getInstance().findFileByUrl(path) == null) return null

      val hyperlinkInfo = UrlFilter.FileUrlHyperlinkInfo(
        project,
        VfsUtilCore.urlToPath(path),
        0,
        0,
        path,
        false
      )
      val startOffset = matcher.start("fuzzCorpusFilePath")
      val endOffset = matcher.end("fuzzCorpusFilePath")
      return Filter.Result(lineStart + startOffset, lineStart + endOffset, hyperlinkInfo)
    }
    return null
  }
}
