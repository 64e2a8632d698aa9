/*
 * Defines a guided lesson with three editor tasks on a Go sample: removing leading whitespace from
 * a go:embed directive, implementing the missing methods of the searcher interface through
 * intentions, and renaming a template variable. Before the tasks run, a runtime step prepares the
 * foo directory and foo.go in the learning project. Each task completes when checkStringExists
 * finds expected text in the editor document. Each test block pauses, then replays the task's
 * action.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileUtil
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskRuntimeContext
import training.project.ProjectUtils
import training.util.isToStringContains

class GoImplementMethods : GoLesson(
  "implement_methods", GoLessonsBundle.message("go.implement.unexported.methods.name")
) {

  private val demoFileName = "foo.go"
  private val demoDirectoryName = "foo"

  /**
   * Go source written into the demo file; the newline is appended because trimIndent drops the
   * final line break.
   */
  @Language("go")
  private val fooFile = """
    package foo

    type searcher interface {
    	Search(hit string) (string, error)
    }
    
    func Search(hit string, s searcher) (string, error) {
    	return s.Search(hit)
    }
    """.trimIndent() + "\n"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("ImplementUnexportedMethods.go.sample"))
    prepareRuntimeTask {
      val projectDirectory = ProjectUtils.getCurrentLearningProjectRoot()
      // Deletion and creation are each queued with invokeLater and wrapped in runWriteAction,
      // since virtual file changes need write access; the delete is queued first, so it runs
      // before the create.
      if (projectDirectory.findChild(demoDirectoryName) != null) {
        invokeLater {
          /* Remove old demo directory */
          runWriteAction {
            projectDirectory.findChild(demoDirectoryName)?.delete(this)
          }
        }
      }
      // Creation depends on the project root having no child named foo.go, while the new file is
      // created inside the foo directory.
      if (projectDirectory.findChild(demoFileName) == null) {
        invokeLater {
          /* Create new demo directory and file */
          runWriteAction {
            val newDirectory = projectDirectory.createChildDirectory(this, demoDirectoryName)
            val newFile = newDirectory.createChildData(this, demoFileName)
            VirtualFileUtil.writeText(newFile, fooFile)
          }
        }
      }
    }
    caret(9, 3)
    task("CodeCompletion") {
      // The note is prepended only when the SDK's major version is below GO_1_16; otherwise an
      // empty string leaves the message unchanged.
      val embedNote = if(project.getSdk().majorVersion.isLessThan(GoSdkVersion.GO_1_16)) {
        GoLessonsBundle.message("go.support.of.go.embed.note",
                                strong("Note"),
                                code("//go:embed"),
                                "https://www.jetbrains.com/help/go/configuring-goroot-and-gopath.html#download-go-sdk") + "\n"
      } else {
        ""
      }
      text(embedNote + GoLessonsBundle.message("go.implement.unexported.methods.whitespace",
                                                    code("//go:embed"),
                                                    code("//"),
                                                    action("ShowIntentionActions"),
                                                    strong(GoBundle.message("go.fix.remove.leading.whitespace.go.directive"))))
      // Highlights the intention list entry whose text contains the localized name of the
      // remove-leading-whitespace fix.
      triggerAndBorderHighlight().listItem { ui -> ui.isToStringContains(GoBundle.message("go.fix.remove.leading.whitespace.go.directive")) }
      // Passes once the document contains the directive written exactly as shown, starting with
      // the comment marker.
      stateCheck { checkStringExists("//go:embed README.md") }
      restoreIfModifiedOrMoved()
      test {
        // The pause gives the editor time to settle before the task's action is replayed.
        Thread.sleep(500)
        actions(it)
      }
    }
    task("ShowIntentionActions") {
      caret(17, 41)
      text(GoLessonsBundle.message("go.implement.unexported.methods.implement.methods",
                                   code("searcher"),
                                   action("ShowIntentionActions"),
                                   strong(GoBundle.message("go.fix.implement.missing.methods.name")),
                                   action("EditorEnter")))
      triggerAndBorderHighlight().listItem { ui -> ui.isToStringContains(GoBundle.message("go.fix.implement.missing.methods.name")) }
      trigger(it) {
        checkStringExists("\t//TODO implement me\n\tpanic(\"implement me\")")
      }
      test {
        Thread.sleep(500)
        actions(it)
      }
    }
    task("NextTemplateVariable") {
      text(GoLessonsBundle.message("go.implement.unexported.methods.implement.methods.next.variable",
                                   action("EditorEnter"),
                                   code("hit"),
                                   code("term")))
      stateCheck {
        // Completes once the generated method's parameter is renamed from hit to term.
        checkStringExists("Search(term string) (string, error)")
      }
      test {
        Thread.sleep(500)
        actions(it)
      }
    }
  }

  /**
   * The null argument is passed straight to getSdk; the result is used here only for its major
   * version.
   */
  private fun Project.getSdk(): GoSdk = GoSdkService.getInstance(this).getSdk(null)

  /**
   * A plain substring search over the whole document text, so a match anywhere in the file counts,
   * wherever the caret is.
   */
  private fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    val fileText = editor.document.text
    return fileText.contains(string)
  }
}
