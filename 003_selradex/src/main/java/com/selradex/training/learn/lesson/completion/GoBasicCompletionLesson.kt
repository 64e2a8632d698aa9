/*
 * Defines a basic-completion lesson on a small inline Go sample, in four tasks and a closing
 * action: pick Printf from completion, complete its argument, replace Printf with Println via Tab,
 * then complete the statement. The tasks run in order, and each later caret position and expected
 * string depends on the edits left by the earlier tasks.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.learn.LessonsBundle

class GoBasicCompletionLesson : GoLesson(
  "Basic completion",
  GoLessonsBundle.message("go.basic.completion.lesson.name")
) {

  @Language("go")
  val sample: LessonSample = parseLessonSample(
    "package main\n\nfunc main() {\n\tmessage := \"hello world\"\n\t\n}\n"
  )

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task("EditorChooseLookupItem") {
      caret(5, 5)
      text(
        GoLessonsBundle.message(
          "go.basic.completion.type.and.choose",
          code("fmtpri"), code("fmt.Printf"), action("EditorEnter")
        )
      )
      triggerAndBorderHighlight().listItem { item -> item.toString().contains("Printf") }
      stateCheck {
        checkStringExists("fmt.Printf()")
      }
    }

    task("CodeCompletion") {
      caret(7, 16)
      text(GoLessonsBundle.message("go.basic.completion.invoke.completion", action(it), code("message"), action("EditorEnter")))
      stateCheck {
        checkStringExists("fmt.Printf(message)")
      }
    }

    task("CodeCompletion") {
      // Moves the caret back onto the call name, so that accepting Println with Tab replaces
      // Printf.
      caret(7, 9)
      text(LessonsBundle.message("completion.with.tab.begin.completion", action(it), code("Println")))
      triggerAndBorderHighlight().listItem { item -> item.toString().contains("Println") }
    }

    task("EditorChooseLookupItemReplace") {
      text(
        LessonsBundle.message(
          "completion.with.tab.finish.with.tab",
          code("Println"), action("EditorTab")
        )
      )
      // Passes only once Println has taken Printf's place and the message argument is kept.
      stateCheck {
        checkStringExists("fmt.Println(message)")
      }
    }

    actionTask("EditorCompleteStatement") {
      GoLessonsBundle.message("go.basic.completion.complete.statement", action(it))
    }
  }

  /**
   * A plain substring test on the whole document, so a match anywhere counts, and spacing must
   * match exactly.
   */
  fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    return editor.document.text.contains(string)
  }
}
