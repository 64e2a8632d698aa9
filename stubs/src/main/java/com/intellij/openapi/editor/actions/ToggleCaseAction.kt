// Stand-in for the IDE platform: the action that toggles the case of the selection (upper case to lower, else to upper).
package com.intellij.openapi.editor.actions

import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys

class ToggleCaseAction : AnAction(ActionsBundle.message("action.EditorToggleCase.text")) {
  override fun actionPerformed(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR) ?: return
    val start = editor.selectionModel.selectionStart
    val end = editor.selectionModel.selectionEnd
    val text = editor.document.text.substring(start, end)
    editor.document.replaceString(start, end, if (text == text.uppercase()) text.lowercase() else text.uppercase())
  }
}
