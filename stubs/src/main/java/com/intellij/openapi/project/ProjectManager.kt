// Stand-in for the IDE platform: the open projects; the runner opens one at a time.
package com.intellij.openapi.project

class ProjectManager {
  var openProjects: Array<Project> = emptyArray()

  companion object {
    private val instance = ProjectManager()

    fun getInstance() = instance
  }
}
