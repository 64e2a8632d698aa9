// Stand-in for the IDE platform: the Search Everywhere popup's panel.
package com.intellij.ide.actions.searcheverywhere

import javax.swing.JPanel

class SearchEverywhereUI : JPanel()
