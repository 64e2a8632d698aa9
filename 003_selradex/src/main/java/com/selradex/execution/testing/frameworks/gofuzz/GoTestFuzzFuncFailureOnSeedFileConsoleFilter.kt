/*
 * Links a "--- FAIL: FuzzParse/abc" line's target and entry to
 * workdir/testdata/fuzz/FuzzParse/abc, and only when that file exists.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoTestFuzzFuncFailureOnSeedFileConsoleFilter(project: Project, workDirUrl: String) : GoFuzzConsoleFilterBase(project, workDirUrl) {
  override val pattern = Pattern.compile("--- FAIL: (?<fuzzCorpusFilePath>Fuzz\\w*?/\\w+)")
  override val pathPrefix = "testdata/fuzz/"
  override val checkFileExistence = true
}
