// Stand-in for the IDE platform: the Search Everywhere popup's panel, with its search field holding the text typed.
package com.intellij.ide.actions.searcheverywhere

import com.intellij.ui.components.fields.ExtendableTextField
import javax.swing.JPanel

class SearchEverywhereUI(text: String) : JPanel() {
  init {
    add(ExtendableTextField(text))
  }
}
