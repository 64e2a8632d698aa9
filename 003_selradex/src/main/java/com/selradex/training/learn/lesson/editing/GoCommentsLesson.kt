package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

class GoCommentsLesson : GoLesson("EditorBasics.CommentLine", GoLessonsBundle.message("go.comments.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Comment.go.sample"))
    actionTask("CommentByLineComment") {
      caret(10, 5)
      GoLessonsBundle.message("go.comments.comment.one.line", action(it))
    }
    actionTask("CommentByLineComment") {
      // The caret is set again because the second task must act on the same line the first one
      // just commented.
      caret(10, 5)
      GoLessonsBundle.message("go.comments.uncomment.line", action(it))
    }
    select(10, 5, 12, 17)
    actionTask("CommentByBlockComment", GoCommentsBlockCommentAction)
  }
}
