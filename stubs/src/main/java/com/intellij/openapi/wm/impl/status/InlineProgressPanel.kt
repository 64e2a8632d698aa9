// Stand-in for the IDE platform: the progress of background work (downloads, indexing) in the status bar.
package com.intellij.openapi.wm.impl.status

import com.intellij.ui.components.panels.NonOpaquePanel

class InlineProgressPanel(text: String) : NonOpaquePanel(text)
