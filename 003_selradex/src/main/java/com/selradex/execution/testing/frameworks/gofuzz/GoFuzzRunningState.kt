/*
 * Runs Go fuzz targets as a test run. It gathers functions whose names start with Fuzz into an
 * anchored pattern and passes that as the fuzz selector. It blocks ordinary tests, adds the
 * libfuzzer compiler flag, and links failing-input files in the console. The result of isBuildable
 * picks between the -test.-prefixed flag spellings and the plain ones.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.selradex.execution.testing.GoTestRunConfiguration
import com.selradex.execution.testing.GoTestRunningState
import com.selradex.psi.GoFile
import com.selradex.util.GoExecutor
import com.selradex.util.GoUtil
import com.intellij.execution.Executor
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.text.StringUtil

class GoFuzzRunningState(env: ExecutionEnvironment,
                         module: Module,
                         configuration: GoTestRunConfiguration) : GoTestRunningState(env, module, configuration) {
  /**
   * FuzzA and FuzzB give "^(FuzzA|FuzzB)$"; no Fuzz functions give "^()$".
   */
  override fun buildFilterPatternForFiles(files: List<GoFile>): String {
    return files
      .asSequence()
      .flatMap { it.functions }
      .filter { it.name?.startsWith("Fuzz") == true }
      .joinToString(separator = "|", prefix = "^(", postfix = ")$") { it.name.orEmpty() }
  }

  override fun addFilterParameter(executor: GoExecutor, pattern: String?) {
    val buildableTest = isBuildable()
    // A null or empty pattern becomes ".", which matches any non-empty fuzz target name.
    executor.withParameters(if (buildableTest) "-test.fuzz" else "-fuzz", if (StringUtil.isEmpty(pattern)) "." else pattern!!)
    if (buildableTest) {
      // The fuzz cache directory is only passed in the -test. form, under the fuzz folder of the
      // temp directory.
      executor.withParameters("-test.fuzzcachedir", GoUtil.getGoLandTempDirectory().resolve("fuzz/").toString())
    }
    // Prevent running functions which are not Fuzz functions
    executor.withParameters(if (buildableTest) "-test.run" else "-run", "^$")
  }

  /**
   * Keeps the parent's build parameters and appends the libfuzzer gcflags after them.
   */
  override fun getAdditionalBuildParams(): Array<String> = super.getAdditionalBuildParams() + arrayOf("-gcflags", "-d=libfuzzer")

  override fun createConsoleInner(executor: Executor, processHandler: ProcessHandler): ConsoleView? {
    val view = super.createConsoleInner(executor, processHandler)
    // Only the failing-input filter is attached here; a null view is returned unchanged.
    view?.addMessageFilter(GoFuzzFailingInputConsoleFilter(myConfiguration.project, myConfiguration.workingDirectoryUrl))
    return view
  }
}
