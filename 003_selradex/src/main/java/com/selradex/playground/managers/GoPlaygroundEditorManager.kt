package com.selradex.playground.managers

import com.selradex.i18n.GoBundle
import com.selradex.playground.GoPlaygroundRunOption
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.io.HttpRequests
import java.io.IOException

/**
 * The state of one playground editor: the versions the playground offers and the selected one, where Run runs the
 * code, and whether a request to the playground is still out; the editor's text and the preview that shows results.
 */
class GoPlaygroundEditorManager(private val textEditor: TextEditor, private val preview: TextEditor) : Disposable {
  /** Setting the versions selects the first of them. */
  var versions: List<String> = emptyList()
    set(value) {
      field = value
      selectedVersion = value.firstOrNull()
    }

  var selectedVersion: String? = null
    private set

  var runLocation: GoPlaygroundRunOption = GoPlaygroundRunOption.Playground

  @Volatile
  var isWaitingForResponse: Boolean = false
    private set

  val editor: Editor get() = textEditor.editor

  val file: VirtualFile get() = textEditor.file

  var text: String
    get() = editor.document.text
    set(value) = WriteCommandAction.runWriteCommandAction(editor.project, null, null, { editor.document.setText(value) })

  init {
    Disposer.register(textEditor, this)
  }

  fun selectVersion(version: String) {
    selectedVersion = version
  }

  fun showInPreview(result: String) {
    runWriteAction { preview.editor.document.setText(result) }
  }

  /**
   * Sends a request to the playground on a pooled thread: a POST of the body, when there is one, else a GET; the
   * answer goes to onAnswer, a failure into the preview.
   */
  fun request(path: String, body: String? = null, contentType: String = "application/x-www-form-urlencoded", onAnswer: (String) -> Unit) {
    isWaitingForResponse = true
    ApplicationManager.getApplication().executeOnPooledThread {
      try {
        val url = PLAYGROUND_URL + path
        val builder = if (body == null) HttpRequests.request(url) else HttpRequests.post(url, contentType)
        val answer = builder.connect { request ->
          body?.let { request.write(it) }
          request.readString()
        }
        invokeLater { onAnswer(answer) }
      }
      catch (e: IOException) {
        invokeLater { showInPreview(GoBundle.message("go.playground.request.failed", e.toString())) }
      }
      finally {
        isWaitingForResponse = false
      }
    }
  }

  override fun dispose() {}

  companion object {
    const val PLAYGROUND_URL = "https://go.dev/play/"
  }
}
