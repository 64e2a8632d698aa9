/*
 * A function object for lesson checks: given a task runtime context, it returns
 * checkStringExists's result for the fixed text fmt.Printf(strconv.Itoa(i)).
 */
package com.selradex.training.learn.lesson.editing

import training.dsl.TaskRuntimeContext

internal object GoCodeWrappingStringExistsCheck : (TaskRuntimeContext) -> Boolean  {
  override fun invoke(context: TaskRuntimeContext): Boolean {
    return checkStringExists(context, "fmt.Printf(strconv.Itoa(i))")
  }
}
