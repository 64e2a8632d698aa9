// Stand-in for the IDE platform: work to do once a project is open; the runner's projects are open when they exist.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

class StartupManager {
  fun runWhenProjectIsInitialized(action: Runnable) = action.run()

  companion object {
    fun getInstance(project: Project): StartupManager = project.getService(StartupManager::class.java)
  }
}
