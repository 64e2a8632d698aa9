package com.selradex.execution.testing.frameworks.gofuzz

import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.testing.GoTestRunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.module.Module

/**
 * The Go fuzz test framework: runs go test -fuzz for a configuration whose pattern names Fuzz functions; a file
 * configuration's pattern names its files' functions.
 */
object GoFuzzTestFramework {
  fun isAvailable(configuration: GoTestRunConfiguration): Boolean {
    if (configuration.kind != GoBuildingRunConfiguration.Kind.FILE) return configuration.pattern.contains("Fuzz")
    return configuration.goFiles.any { file -> file.functions.any { it.name?.startsWith("Fuzz") == true } }
  }

  fun newRunningState(env: ExecutionEnvironment, module: Module, configuration: GoTestRunConfiguration): GoFuzzRunningState =
    GoFuzzRunningState(env, module, configuration)
}
