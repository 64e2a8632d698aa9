// Stand-in for the IDE platform: the background highlighting, which the runner computes on request, so a restart does nothing.
package com.intellij.codeInsight.daemon

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class DaemonCodeAnalyzer {
  fun restart() {}

  fun restart(file: PsiFile) {}

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DaemonCodeAnalyzer = project.getService(DaemonCodeAnalyzer::class.java)
  }
}
