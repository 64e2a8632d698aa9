// Stand-in for the IDE platform: the pane that shows quick documentation (its HTML kept as plain text).
package com.intellij.codeInsight.documentation

import javax.swing.JEditorPane

class DocumentationEditorPane(text: String) : JEditorPane("text/plain", text) {
  override fun toString() = "documentation"
}
