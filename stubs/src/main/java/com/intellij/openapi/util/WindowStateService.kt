// Stand-in for the IDE platform: the remembered places of windows; the runner has none.
package com.intellij.openapi.util

import com.intellij.openapi.project.Project
import java.awt.Point

class WindowStateService {
  fun getLocation(key: String): Point? = null

  companion object {
    fun getInstance(project: Project): WindowStateService = project.getService(WindowStateService::class.java)
  }
}
