// Stand-in for the IDE platform: the tabs of a run or debug tool window, one of them selected.
package com.intellij.execution.ui.layout.impl

import com.intellij.ui.tabs.TabInfo
import javax.swing.JPanel

class JBRunnerTabs(selectedTab: String) : JPanel() {
  val selectedInfo: TabInfo? = TabInfo(selectedTab)
}
