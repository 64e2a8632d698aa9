/*
 * Builds the lesson step that introduces nil values: it places the caret, shows introduction text
 * naming the given action, and waits for a line breakpoint toggle.
 */
package com.selradex.training.learn.lesson.debugging

import com.selradex.training.GoLessonsBundle
import training.dsl.TaskContext

internal class NilTypesIntroduction(private val lesson: GoDebugNilInterfacesHideTypes) : (TaskContext, String) -> Unit {
override fun invoke(task: TaskContext, actionName: String) {
  with(task) {
    caret(10, 5)

    // Stays false unless the before block sets it from the lesson's debugger check.
    var debuggerSupportsFunctionCalls = false
    before {
      debuggerSupportsFunctionCalls = lesson.debuggerSupportsFunctionCalls(this)
    }
    // Empty when function calls are supported; otherwise the warning is put on a new line after
    // the introduction.
    val versionWarning = if (debuggerSupportsFunctionCalls) ""
    else "\n" + GoLessonsBundle.message("go.debug.function.calls.version.warning")
    text(GoLessonsBundle.message("go.debug.nil.hide.types.introduction", code("nil"), action(actionName), versionWarning))

    trigger("ToggleLineBreakpoint")
  }
}
}
