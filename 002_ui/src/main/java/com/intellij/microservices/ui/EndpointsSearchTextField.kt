package com.intellij.microservices.ui

import com.intellij.ui.SearchTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * A search field of the endpoints UI: typing into it asks for the completion popup.
 */
open class EndpointsSearchTextField : SearchTextField() {
  init {
    textEditor.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = showCompletionPopup()
      override fun removeUpdate(e: DocumentEvent) {}
      override fun changedUpdate(e: DocumentEvent) {}
    })
  }

  open fun showCompletionPopup() {
  }
}
