/*
 * A Go lesson that opens a sample containing deliberate mistakes and walks the learner through one
 * intention action per task: converting Println to Printf, creating the undeclared variable,
 * renaming a function, extracting a method and opening external documentation. Each task places
 * the caret or selection, shows its message, then waits for an action and a check on the editor.
 * The document carries over from task to task, so later checks expect the edits made by earlier
 * ones. Checks use either plain text search or the PSI body of a named function.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.codeInsight.folding.CodeFoldingSettings
import com.intellij.codeInspection.CommonQuickFixBundle
import com.intellij.psi.PsiDocumentManager
import com.intellij.refactoring.RefactoringBundle
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample

class GoQuickFixesRefactoringsDocumentation : GoLesson("Quick-fixes, refactorings, and external documentation", GoLessonsBundle.message("go.quick.fix.refactorings.lesson.name")) {
  @Language("go")
  private val sample = parseLessonSample("""
    package main

    import (
    	"fmt"
    	"math"
    )

    func squareroot(number float64) (float64, error) {
    	if number < 0 {
    		return 0, fmt.Errorf("Enter a positive number")
    	}
    	return math.Sqrt(number), nil
    }

    func main() {
    	var err error
    	root, err = squareroot(4)
    	if err != nil {
    		fmt.Println(err)
    	} else {
    		fmt.Println("%0.3f", root)
    	}
    }""".trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    prepareRuntimeTask {
      // Keeps the import block unfolded when the lesson opens, so the sample is shown in full.
      CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS = false
    }

    task("ShowIntentionActions") {
      caret(21, 22)
      text(GoLessonsBundle.message("go.quick.fix.refactorings.change.to.formatting",
                                   code("Println"), code("Printf"), code("%0.3f"),
                                   action(it), strong(GoBundle.message("go.fix.convert.to.format.function.text", "fmt.Println"))))
      // The quick-fix rewrites fmt.Println("%0.3f", root) to fmt.Printf("%0.3f\n", root), so the
      // check expects the added newline and the two leading tabs.
      trigger(it) { checkStringExists("\t\tfmt.Printf(\"%0.3f\\n\", root)") }
    }
    task {
      caret(17, 7)
      text(GoLessonsBundle.message("go.quick.fix.refactorings.create.variable", code("="), code("err"), code("root"), action("ShowIntentionActions"),
                                   strong(CommonQuickFixBundle.message("fix.create.title.x", GoBundle.message("go.terms.variable"), "root")),
                                   strong(GoBundle.message("go.init.with.zero.value"))))
      // Passes once the learner picks an item from the intention popup and the document then
      // declares root with its zero-value type.
      trigger("EditorChooseLookupItem") { checkStringExists("\tvar root float64") }
    }

    task("ShowIntentionActions") {
      caret(8, 6)
      text(GoLessonsBundle.message("go.quick.fix.refactorings.rename",
                                   code("get"), code("squareroot"), code("getsquareroot"), action(it),
                                   strong(RefactoringBundle.message("suggested.refactoring.rename.intention.text",
                                                                    "squareroot", "getsquareroot"))))
      trigger(it) {
        // The expected body of main already includes the declaration and Printf from the two
        // earlier tasks, so this check passes only if those were done as taught.
        checkState("""
    {
    	var err error
    	var root float64
    	root, err = getsquareroot(4)
    	if err != nil {
    		fmt.Println(err)
    	} else {
    		fmt.Printf("%0.3f\n", root)
    	}
    }""".trimIndent(), "main")
      }
    }

    task("ExtractMethod") {
      before {
        val selectionModel = editor.selectionModel
        // These are character offsets into the document as it stands after the earlier edits, so
        // any change to the sample or to earlier steps moves the selection.
        selectionModel.setSelection(276, 354)
      }
      text(GoLessonsBundle.message("go.quick.fix.refactorings.extract.method", action(it)))
      trigger(it) {
        // Expects the extracted function to keep the name funcName and to hold exactly the if/else
        // block.
        checkState("""
        {
        	if err != nil {
        		fmt.Println(err)
        	} else {
        		fmt.Printf("%0.3f\n", root)
        	}
        }""".trimIndent(), "funcName")
      }
    }

    task("ExternalJavaDoc") {
      caret(10, 26)
      text(GoLessonsBundle.message("go.quick.fix.refactorings.external.doc", code("Errorf"), action(it),
                                  "<a href=\"https://pkg.go.dev/\">pkg.go.dev</a>"))
      trigger(it)
    }
  }

  /**
   * Searches the whole document for an exact substring, so tabs and escapes must match character
   * for character.
   */
  private fun TaskRuntimeContext.checkStringExists(string: String): Boolean = editor.document.text.contains(string)

  // True when the body of the named function matches the expected text exactly
  private fun TaskRuntimeContext.checkState(state: String, functionName: String): Boolean {
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) as? GoFile ?: return false
    // A missing function or block gives null, which is not equal to state and so yields false.
    return file.functions.find { it.name == functionName }?.block?.text == state
  }
}
