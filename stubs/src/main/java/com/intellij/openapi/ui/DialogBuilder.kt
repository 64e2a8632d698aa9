// Stand-in for the IDE platform: a dialog built from a panel. The runner is headless: showing one records its title
// and the user cancels it.
package com.intellij.openapi.ui

import javax.swing.JComponent

class DialogBuilder {
  private var title = ""

  fun centerPanel(panel: JComponent) = this

  fun title(title: String) = apply { this.title = title }

  fun showAndGet(): Boolean {
    shownTitles.add(title)
    return false
  }

  companion object {
    val shownTitles = ArrayList<String>()
  }
}
