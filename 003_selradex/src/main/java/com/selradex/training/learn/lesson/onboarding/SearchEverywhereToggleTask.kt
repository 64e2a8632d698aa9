/*
 * Defines one onboarding lesson step that shows a localized instruction naming the toggle case in
 * strong text along with the Enter key. The step completes once SearchEverywhereStateCheck passes
 * and is restored by UI after the default delay.
 */
package com.selradex.training.learn.lesson.onboarding

import com.selradex.training.GoLessonsBundle
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.defaultRestoreDelay

internal class SearchEverywhereToggleTask(private val toggleCase: String) : (TaskContext) -> Unit {
  override fun invoke(taskContext: TaskContext) {
    taskContext.text(GoLessonsBundle.message("go.onboarding.apply.action", taskContext.strong(toggleCase), LessonUtil.rawEnter()))

    taskContext.stateCheck(SearchEverywhereStateCheck())
    taskContext.restoreByUi(delayMillis = defaultRestoreDelay)
  }
}
