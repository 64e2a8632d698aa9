/*
 * Combines the playground's source text editor with a preview viewer in one split editor and puts
 * a playground toolbar above them. While the editor is being built, a pooled thread posts to the
 * playground page and scrapes version labels from the returned HTML. It stores them on the
 * `GoPlaygroundEditorManager`, which the toolbar actions also use, and a single placeholder entry
 * replaces them on `IOException`. The companion `create` builds the editor pair, ties the
 * preview's release to the main editor's disposal, and returns a plain editor when no text editor
 * is available.
 */
package com.selradex.playground.ui

import com.selradex.playground.GoPlaygroundRunOption
import com.selradex.playground.managers.GoPlaygroundEditorManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.io.HttpRequests

import java.io.IOException

class GoPlaygroundFileEditorWithPreview constructor(
    editor: TextEditor, preview: TextEditor
) : TextEditorWithPreview(editor, preview), TextEditor {

    private val GO_PLAYGROUND_URL = "https://go.dev/play/"
    /**
     * Number of leading characters cut from each scraped option text, so "go1.21" becomes ".21".
     */
    private val PREFIX_LENGTH = "go1".length

    /**
     * Declared before `topPanel` and the `init` block, because both read this manager during
     * construction.
     */
    private val manager = GoPlaygroundEditorManager(editor, preview)
    private val topPanel = GoPlaygroundTopPanel(manager)
    init {
        getVersionList()
    }

    private fun getVersionList() {
        // The network round trip runs off the constructing thread, so `manager.versions` can be
        // read before either assignment below has happened.
        ApplicationManager.getApplication().executeOnPooledThread {
            val builder = HttpRequests.post(GO_PLAYGROUND_URL, "text/plain")

            try {
                val result = builder.connect { request ->
                    request.write("")
                    request.readString()
                }

                manager.versions = scrapVersionListFromPage(result)
            } catch (e: IOException) {
                // On I/O failure the version list still gets one entry instead of staying unset.
                manager.versions = listOf("Not Available")
            }
        }
    }

    // Takes the text of the first three <option> elements after the "Go version" label (fewer if the page has fewer)
    private fun scrapVersionListFromPage(pageContent: String): List<String> {
        var index = 0
        var start = 0
        var end = 0
        val list = mutableListOf<String>()

        // The search starts at the label so that `<option` tags earlier in the page are skipped.
        index = pageContent.indexOf("Go version", index)
        for (i in 1..3) {
            index = pageContent.indexOf("<option", index)
            if (index < 0) break
            // `start` points just past the `>` that closes the option tag, which is where its
            // visible text begins.
            start = pageContent.indexOf(">", index) + 1
            end = pageContent.indexOf("<", start)
            list.add(pageContent.substring(start, end).drop(PREFIX_LENGTH))
            // The next `<option` search resumes after this option's text.
            index = end
        }
        return list.toList()
    }

    /**
     * Returns the toolbar that `topPanel` built once during construction, so every call gets the
     * same instance.
     */
    override fun createToolbar(): ActionToolbar {
        return topPanel.getToolbar()
    }

    override fun createViewActionGroup(): ActionGroup {
        // Offers only editor-only and editor-plus-preview layouts; these actions are inherited
        // from `TextEditorWithPreview`.
        return DefaultActionGroup(showEditorAction, showEditorAndPreviewAction)
    }

    fun getSelectedVersion(): String? = manager.selectedVersion

    fun getRunLocation(): GoPlaygroundRunOption = manager.runLocation

    companion object {
        fun create(project: Project, file: VirtualFile) : FileEditor {
            val provider = TextEditorProvider.getInstance()
            val factory = EditorFactory.getInstance()
            val editor = provider.createEditor(project, file)
            // `createEditor` may return a non-text editor, and in that case it is returned
            // unchanged with no preview.
            return if (editor is TextEditor) {
                val previewViewer =
                    factory.createViewer(factory.createDocument(""), project, EditorKind.PREVIEW)
                val previewEditor = provider.getTextEditor(previewViewer)
                // The preview viewer has no other owner, so it is released when the main editor is
                // disposed.
                Disposer.register(editor) { EditorFactory.getInstance().releaseEditor(previewViewer) }
                GoPlaygroundFileEditorWithPreview(editor, previewEditor)
            } else {
                editor
            }
        }
    }
}
