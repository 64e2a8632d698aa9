/*
 * Fills in a Go runtime configuration's missing values by running one-line shell commands on the
 * target. The Go binary path is found first: it comes from `which go` when blank, or from the
 * config otherwise. GOPATH and the version are then both chained off that path. Each answer is
 * written into the shared config as it arrives. The returned future completes with that same
 * config once both chains finish.
 */
package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import java.util.concurrent.CompletableFuture

internal class GoLanguageRuntimeIntrospector(val config: GoLanguageRuntimeConfiguration) :
  LanguageRuntimeType.Introspector<GoLanguageRuntimeConfiguration> {
  override fun introspect(subject: LanguageRuntimeType.Introspectable): CompletableFuture<GoLanguageRuntimeConfiguration> {
    val futureGoBinary = if (config.goBinaryPath.isBlank()) {
      // Trimming and then nullizing turns whitespace-only output into null, so a blank path is
      // never stored and the later steps see no binary.
      subject.promiseOneLineScript("/usr/bin/which go").thenApply { goBinary -> goBinary?.trim()?.nullize()?.also { config.goBinaryPath = it }}
    }
    else {
      CompletableFuture.completedFuture(config.goBinaryPath)
    }
    val futureGoPath = if (config.goPath.isBlank()) {
      // With no binary known, this completes with "" and leaves goPath unchanged.
      futureGoBinary.thenCompose { goBinary -> goBinary?.let { subject.promiseOneLineScript("$it env GOPATH").thenApply { goPath -> goPath?.also { config.goPath = it } } } ?: CompletableFuture.completedFuture("") }
    }
    else {
      CompletableFuture.completedFuture(config.goPath)
    }
    // Unlike the path and GOPATH, the version is queried whenever a binary is known, even if
    // goVersion is already set.
    val futureGoVersion = futureGoBinary.thenCompose { goBinary -> goBinary?.let { subject.promiseOneLineScript("$goBinary version").thenApply { goVersion -> goVersion?.also { config.goVersion = it } } } ?: CompletableFuture.completedFuture("") }
    return CompletableFuture.allOf(futureGoPath, futureGoVersion).thenApply { config }
  }

  companion object {
    private fun LanguageRuntimeType.Introspectable.promiseOneLineScript(script: String): CompletableFuture<String?> {
      // Only the first line of the script's output is kept, and null output stays null.
      return promiseExecuteScript(script).thenApply { out -> out?.let { StringUtil.splitByLines(it, true)?.firstOrNull() } }
    }
  }
}
