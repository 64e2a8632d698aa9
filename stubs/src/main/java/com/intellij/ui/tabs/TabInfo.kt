// Stand-in for the IDE platform: what a tab shows.
package com.intellij.ui.tabs

class TabInfo(val text: String)
