/*
 * Runs an interactive lesson on a Go sample file in which the user applies editor quick-fixes in a
 * fixed order. The user converts an int to a string with strconv.Itoa, jumps to the next warning,
 * drops the now-redundant type, and then switches a string literal between double-quoted and raw
 * form. Each task finishes only when the editor text contains an expected snippet, so each step
 * depends on the edit made before it. Caret positions are set before the first and third tasks so
 * the intentions target the right expressions.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

class GoConvertIntStringSingleDouble : GoLesson("convert_int_string_single_double_quote",
                                                GoLessonsBundle.message("go.conversions.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(
      loadSample("ConvertIntStringSingleDouble.sample")
    )

    val altShiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_DOWN_MASK or KeyEvent.SHIFT_DOWN_MASK)
    val convertIntToString = GoBundle.message("go.fix.convert.int.to.string.using.conversion.call", "strconv.Itoa(len(slice))")
    val singleToDoubleQuotes = GoBundle.message("go.fix.convert.raw.string.to.double.quoted.string")
    val doubleToSingleQuotes = GoBundle.message("go.fix.convert.double.quoted.string.to.raw.string")

    caret(5, 22)

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.conversions.apply.quickfix", code("strconv.Itoa()"), action("ShowIntentionActions"), strong(convertIntToString), action("EditorEnter")))

      // If the user edits the file or moves the caret before applying the fix, the lesson goes
      // back to this task's starting state.
      restoreIfModifiedOrMoved()

      // highlight intentionList
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(convertIntToString) }
      // Completes only after the action runs and the document then contains the converted
      // declaration.
      trigger(it) {
        checkStringExists("var str string = strconv.Itoa(len(slice))")
      }
      test {
        Thread.sleep(500)
        actions(it) // show intention Actions
      }
    }

    actionTask("GotoNextError") {
      GoLessonsBundle.message("go.goto.next.warning", action(it))
    }

    task {
      text(GoLessonsBundle.message("go.conversions.apply.omit.type",
                                   action("ShowIntentionActions"),
                                   strong(GoBundle.message("go.fix.delete.name", "type"))) + "\n" +
           GoLessonsBundle.message("go.apply.fix.at.once",
                                   LessonUtil.rawKeyStroke(altShiftEnter)))

      // Passes once the explicit string type is removed.
      stateCheck {
        checkStringExists("var str = strconv.Itoa(len(slice))")
      }
    }

    caret(9, 19)

    task {
      text(GoLessonsBundle.message("go.conversions.apply.single.double.quotes",
                                   action("ShowIntentionActions"), strong(singleToDoubleQuotes)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(singleToDoubleQuotes) }
      stateCheck {
        // The Kotlin escape gives a literal backslash followed by n, which is the Go escape inside
        // a double-quoted string.
        checkStringExists("msg := \"" + "Hello,\\n guest!" + "\"")
      }
    }

    task {
      text(GoLessonsBundle.message("go.conversions.apply.double.single.quotes",
                                   action("ShowIntentionActions"), strong(doubleToSingleQuotes)))
      triggerAndBorderHighlight().listItem { item -> item.isToStringContains(doubleToSingleQuotes) }
      stateCheck {
        val backtick = "`"
        // Here the Kotlin \n is a real line break, so the match is a tab, then msg :=, then a
        // backtick raw string that spans two lines.
        checkStringExists("\tmsg := $backtick" + "Hello,\n guest!" + backtick)
      }
    }
  }

  private fun Project.getSdk(): GoSdk {
    return GoSdkService.getInstance(this).getSdk(null)
  }

  private fun TaskRuntimeContext.checkStringExists(snippet: String): Boolean {
    // Plain substring search over the whole document, so whitespace and line breaks must match
    // exactly.
    return editor.document.text.contains(snippet)
  }
}
