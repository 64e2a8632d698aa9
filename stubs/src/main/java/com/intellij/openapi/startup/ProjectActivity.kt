// Stand-in for the IDE platform: work run after a project opens (postStartupActivity), as a coroutine.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
