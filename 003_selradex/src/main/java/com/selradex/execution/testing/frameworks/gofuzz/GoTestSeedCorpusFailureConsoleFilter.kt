/*
 * Links the rest of a seed corpus failure line as a path under testdata/fuzz/ in the working
 * directory, without checking that it exists.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoTestSeedCorpusFailureConsoleFilter(project: Project, workDirUrl: String) : GoFuzzConsoleFilterBase(project, workDirUrl) {
  override val pattern = Pattern.compile("failure while testing seed corpus entry: (?<fuzzCorpusFilePath>.*)")
  override val pathPrefix = "testdata/fuzz/"
}
