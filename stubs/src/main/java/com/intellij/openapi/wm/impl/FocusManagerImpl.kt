// Stand-in for the IDE platform: focus requests; the headless runner has no focus to move.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.project.Project
import java.awt.Component

class FocusManagerImpl {
  fun requestFocusInProject(component: Component, project: Project?) {}

  companion object {
    private val instance = FocusManagerImpl()

    fun getInstance(project: Project?) = instance
  }
}
