// Stand-in for the lessons framework: the breakpoint steps of the run and debug lessons.
package training.learn.lesson.general.run

import com.intellij.openapi.editor.LogicalPosition
import com.intellij.xdebugger.XDebuggerManager
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext

fun LessonContext.clearBreakpoints() = prepareRuntimeTask { XDebuggerManager.getInstance(project).breakpointManager.allBreakpoints.clear() }

/**
 * The sample is ignored here, while the framework uses it to restore the editor.
 */
fun LessonContext.toggleBreakpointTask(sample: LessonSample?, logicalPosition: () -> LogicalPosition, checkLine: Boolean = true,
                                       textContent: TaskContext.() -> Unit) = task {
  textContent()
  trigger("ToggleLineBreakpoint") {
    XDebuggerManager.getInstance(project).breakpointManager.allBreakpoints.any { !checkLine || it.line == logicalPosition().line }
  }
}
