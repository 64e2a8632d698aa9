// Stand-in for the IDE platform: the label of an editor or tool window tab.
package com.intellij.ui.tabs.impl

import com.intellij.ui.tabs.TabInfo
import javax.swing.JLabel

class TabLabel(text: String) : JLabel(text) {
  val info = TabInfo(text)
}
