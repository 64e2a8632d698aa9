// Stand-in for the IDE platform: a transparent panel.
package com.intellij.ui.components.panels

import javax.swing.JPanel

open class NonOpaquePanel(text: String) : JPanel()
