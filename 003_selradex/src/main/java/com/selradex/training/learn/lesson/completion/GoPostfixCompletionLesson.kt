/*
 * Defines a Go lesson on postfix completion. Its content opens the parsed sample, shows an intro
 * text, waits for a lookup item to be chosen after a postfix template is typed on `l`, then asks
 * for the `forr` template at a fixed position. The steps depend on the sample text, so the two
 * must be edited together.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample

class GoPostfixCompletionLesson : GoLesson("Postfix completion with sort", GoLessonsBundle.message("go.postfix.completion.lesson.name")) {
  /**
   * parseLessonSample removes the `<caret>` marker and uses it as the starting cursor, right after
   * `l` in sortLetters, where the first task expects the postfix template to be typed.
   */
  @Language("go")
  val sample: LessonSample = parseLessonSample("""
    package main

    import (
    	"fmt"
    	"sort"
    	"strings"
    )

    func main() {
    	letters := []string{"D", "E", "F", "X", "S", "Y", "Z", "G", "H", "I", "J", "K", "V", "W", "L", "M", "N", "O", "P", "B", "C", "Q", "R", "A", "T", "U"}
    	sortLetters(letters)
    	filter(letters)
    }

    func sortLetters(l []string)  {
    	l<caret>
    	fmt.Printf(strings.Join(l, " "))
    }

    func filter(letters []string) {
    	letters.
    }
  """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    text(GoLessonsBundle.message("go.postfix.completion.intro",
      "https://www.jetbrains.com/help/go/auto-completing-code.html#custom_postfix_templates"))

    actionTask("EditorChooseLookupItem") {
      // The code(...) and action(...) arguments fill the message placeholders in order, so their
      // order must match the bundle text.
      GoLessonsBundle.message("go.postfix.completion.task",
        code("Strings"), code("sort"), code("."), code("l"), action("EditorEnter"))
    }

    text(GoLessonsBundle.message(
      "go.postfix.completion.better.variable.names.in.templates.description",
      code("for"), code("forr"), code("i"), code("index"), code("s"), code("string")))
    task {
      // The caret is set by line and column of the edited sample, which places it in the filter
      // function; changing the sample lines above it moves this target.
      caret(21, 13)
      triggers("EditorChooseLookupItem")
      text(GoLessonsBundle.message("go.postfix.completion.better.variable.names.in.templates.use.forr", code("forr"), code("forr")))
    }
  }
}
