/*
 * Links the target/entry after "=== RUN" and one or more spaces to the file under testdata/fuzz/,
 * and only when it exists.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoTestFuzzFuncRunConsoleFilter(project: Project, workDirUrl: String) : GoFuzzConsoleFilterBase(project, workDirUrl) {
  override val pattern = Pattern.compile("=== RUN( +)(?<fuzzCorpusFilePath>Fuzz\\w*?/\\w+)")
  override val pathPrefix = "testdata/fuzz/"
  override val checkFileExistence = true
}
