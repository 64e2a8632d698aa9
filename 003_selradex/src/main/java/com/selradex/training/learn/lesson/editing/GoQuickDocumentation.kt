/*
 * Defines a Go quick documentation lesson whose tasks run in order on one sample. The user opens
 * documentation for iota, closes the popup, jumps to the next error and reads an explanation
 * behind a proceed link. Then they change removeUser to a pointer receiver. The last task finishes
 * only once the editor contains that exact receiver line, which checkStringExists looks up in the
 * document.
 */
package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.openapi.application.ApplicationBundle
import training.dsl.LessonContext
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskRuntimeContext
import training.dsl.proceedLink
import training.dsl.triggerOnQuickDocumentationPopup
import training.learn.LessonsBundle

class GoQuickDocumentation : GoLesson("go_quick_documentation", GoLessonsBundle.message("go.quick.documentation.title")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Quick.documentation.sample"))
    
    val quickJavaDocActionName = "QuickJavaDoc"

    caret(12, 8)

    task(quickJavaDocActionName) {
      text(GoLessonsBundle.message("go.quick.documentation.iota", code("iota"), strong(ApplicationBundle.message("group.quick.documentation")), action(it), code("remove")))
      triggerOnQuickDocumentationPopup()
    }

    task {
      text(LessonsBundle.message("quick.popups.press.escape", action("EditorEscape")))
      // Passes once the previous task's popup is not showing. A missing popup (null ui) also
      // counts as closed.
      stateCheck { previous.ui?.isShowing != true }
      restoreIfModifiedOrMoved()
      test {
        // In test runs, the Escape shortcut stands in for the user.
        invokeActionViaShortcut("ESCAPE")
      }
    }

    actionTask("GotoNextError") {
      GoLessonsBundle.message("go.goto.next.error", action(it))
    }

    task {
      text(GoLessonsBundle.message("go.quick.documentation.iota.methods.pointer.and.value.fix", "https://go.dev/doc/faq#methods_on_values_or_pointers", code("User"), code("removeUser")))
      proceedLink()
    }

    caret(32, 9)

    task {
      text(GoLessonsBundle.message("go.quick.documentation.convert.to.pointer.receiver", code("removeUser"), code("*"), code("User")))
      // Needs exact spacing and the receiver name a. For example, "func (u *User) removeUser()
      // string {" would not pass.
      stateCheck { checkStringExists("func (a *User) removeUser() string {") }
    }
  }

  fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    // A plain substring search over the whole document, so a match inside a comment also counts.
    return editor.document.text.contains(string)
  }
}
