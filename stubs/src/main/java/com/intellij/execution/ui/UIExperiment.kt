// Stand-in for the IDE platform: the switch of the new debugger UI, off here.
package com.intellij.execution.ui

object UIExperiment {
  fun isNewDebuggerUIEnabled() = false
}
