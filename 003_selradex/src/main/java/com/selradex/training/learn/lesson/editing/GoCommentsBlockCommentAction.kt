package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import training.dsl.TaskContext

/**
 * The text of the block comment step: the selected lines go into one block comment.
 */
internal object GoCommentsBlockCommentAction : (TaskContext, String) -> String {
  override fun invoke(task: TaskContext, actionId: String) = GoLessonsBundle.message("go.comments.block.comment", task.action(actionId))
}
