/*
 * Two scratch run-configuration error kinds, each paired with a notification message key.
 */
package com.selradex.execution.scratch

internal enum class TargetErrorKind(val key: String) {
  DifferentScratchContexts("go.execution.scratch.runconfig.extension.different.contexts.notification"),
  WrongTargetKind("go.execution.scratch.runconfig.extension.wrong.kind.notification")
}
