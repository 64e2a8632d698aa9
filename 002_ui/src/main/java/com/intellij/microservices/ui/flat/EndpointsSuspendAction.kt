/*
 * Cancels the running load of the Endpoints view shown in the selected content of the project's
 * Endpoints tool window, which it reaches through the client property the view puts on its
 * component.
 */
package com.intellij.microservices.ui.flat

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.wm.ToolWindowManager

/**
 * Stops the search the Endpoints view of the project is running.
 */
class EndpointsSuspendAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val content = ToolWindowManager.getInstance(project).getToolWindow("Endpoints")?.contentManager?.selectedContent ?: return
    (content.component.getClientProperty(EndpointsView::class.java) as? EndpointsView)?.suspend()
  }
}
