/*
 * Search field of the endpoints view that offers keys to the search popup first and reloads the
 * view when the popup does not use them. Enter, Up/Down and Escape go to the popup controller.
 * Enter and Escape that the popup does not take, along with choosing a history item or clearing
 * the field, restart loading through `loadInitial`. Search history is kept under its own property,
 * with 10 entries.
 */
package com.intellij.microservices.ui.flat

import com.intellij.microservices.ui.EndpointsSearchTextField
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import java.awt.event.KeyEvent

internal class EndpointsViewSearchTextField(private val endpointsView: EndpointsView) : EndpointsSearchTextField() {
  init {
    setHistoryPropertyName("EndpointsSearchHistory")
    setHistorySize(10)
  }

  /**
   * Returning false stops the base class from clearing the text itself. Instead the registered
   * Escape action hides an open popup, and only when none is shown clears the text and reloads.
   */
  override fun toClearTextOnEscape(): Boolean {
    object : AnAction() {
      override fun actionPerformed(e: AnActionEvent) {
        if (endpointsView.searchPopupController.isPopupShow()) {
          endpointsView.searchPopupController.hidePopup()
        }
        else {
          text = ""
          endpointsView.loadInitial()
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, this)
    return false
  }

  override fun preprocessEventForTextField(event: KeyEvent): Boolean {
    val keyCode = event.keyCode
    return when {
      // Enter is always consumed, but it acts only on KEY_PRESSED. If the popup does not handle
      // it, the popup is hidden, the selection forgotten, the text saved to history and the view
      // reloaded.
      keyCode == KeyEvent.VK_ENTER || event.keyChar == '\n' -> {
        if (event.id == KeyEvent.KEY_PRESSED) {
          if (!endpointsView.searchPopupController.handleEnter(event)) {
            endpointsView.searchPopupController.hidePopup()
            endpointsView.forgetSelection()
            addCurrentTextToHistory()
            endpointsView.loadInitial()
          }
        }
        true
      }
      (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP) && event.id == KeyEvent.KEY_PRESSED
      && endpointsView.searchPopupController.handleUpDown(event) -> {
        true
      }
      else -> super.preprocessEventForTextField(event)
    }
  }

  override fun historyItemChosen(item: String?) {
    endpointsView.loadInitial()
  }

  override fun onFieldCleared() {
    endpointsView.loadInitial()
  }

  override fun showCompletionPopup() {
    // A popup that is already showing is left as it is rather than opened again.
    if (!endpointsView.searchPopupController.isPopupShow()) {
      endpointsView.showSearchPopup()
    }
  }
}
