package com.selradex.training.learn.lesson.onboarding

import training.dsl.TaskRuntimeContext

/**
 * The Toggle Case action found with Search Everywhere has turned the selected "AVERAGE" into lower case.
 */
internal class SearchEverywhereStateCheck : (TaskRuntimeContext) -> Boolean {
  override fun invoke(context: TaskRuntimeContext) = context.editor.document.text.contains("\"average\"")
}
