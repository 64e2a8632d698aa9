// Stand-in for the IDE platform: the run configurations of a project; the runner runs none, so it has none.
package com.intellij.execution

import com.intellij.openapi.project.Project

class RunManager {
  val allSettings = ArrayList<RunnerAndConfigurationSettings>()

  fun removeConfiguration(settings: RunnerAndConfigurationSettings?) {
    allSettings.remove(settings)
  }

  companion object {
    fun getInstance(project: Project): RunManager = project.getService(RunManager::class.java)
  }
}
