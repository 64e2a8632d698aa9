/*
 * Builds a lesson on renaming a generic receiver's type parameter. It loads a Go sample, puts the
 * caret at a fixed spot and asks for Rename with the rename-all option. It then waits for an
 * active live template and has the user move to the next template variable.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class GoLessonRenameGenericReceivers  : GoLesson(
  id = "rename_refactoring_generic_receivers",
  name = GoLessonsBundle.message("go.rename.refactoring.generics.name")
) {
  override val lessonContent: LessonContext.() -> Unit
    get() = {
      val sample = loadSample("RenameGenericReceivers.go.sample")
      prepareSample(sample)

      caret(3, 15)

      task("RenameElement") { actionId ->
        text(
          GoLessonsBundle.message("go.rename.refactoring.generics.press",
          strong(GoBundle.message("go.refactoring.rename.type.parameter.option.all")),
          action(actionId))
        )
        // The highlighted popup item is found by matching the localized rename-all label, not a
        // fixed text.
        triggerAndBorderHighlight().listItem { item -> item.isToStringContains(GoBundle.message("go.refactoring.rename.type.parameter.option.all"))}

        // Offers a restore when the editor no longer matches the sample; false is passed through
        // to the check.
        proposeRestore {
          LessonUtil.checkExpectedStateOfEditor(this, sample, false)
        }
      }

      task {
        // The step completes only once the template manager reports an active template for this
        // editor.
        stateCheck {
          TemplateManagerImpl.getInstance(project).getActiveTemplate(editor) != null
        }
        // Restores on a timer, not by comparing against the sample.
        restoreByTimer()
      }

      actionTask("NextTemplateVariable") { actionId ->
        GoLessonsBundle.message("go.rename.refactoring.generics.select",
                                         action(actionId))
      }

      fun TaskRuntimeContext.checkStringExists(string: String): Boolean = editor.document.text.contains(string)

      fun TaskContext.restoreIfTypedIncorrectly(sample: LessonSample, stringToType: String) {
        proposeRestore {
          // The predicate accepts any string that stringToType starts with.
          LessonUtil.checkExpectedStateOfEditor(this, sample) {
            stringToType.startsWith(it)
          }
        }
      }
    }

  /**
   * Asks GoSdkService for this project's SDK, passing null as the only argument.
   */
  private fun Project.getSdk(): GoSdk = GoSdkService.getInstance(this).getSdk(null)
}
