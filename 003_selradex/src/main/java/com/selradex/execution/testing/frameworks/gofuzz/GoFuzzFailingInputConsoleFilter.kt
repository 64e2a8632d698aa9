/*
 * Links the rest of a "Failing input written to" line as a path under the working directory, with
 * no prefix or existence check.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoFuzzFailingInputConsoleFilter(project: Project, workDirUrl: String) : GoFuzzConsoleFilterBase(project, workDirUrl) {
  override val pattern = Pattern.compile("Failing input written to (?<fuzzCorpusFilePath>.*)")
  override val pathPrefix = ""
}
