// Stand-in for the diagrams plug-in: the actions that open the diagram of a provider on the seed found in the action's
// context, in an editor tab or in a popup (see DiagramBuilder.open).
package com.intellij.uml.core.actions

import com.intellij.diagram.DiagramBuilder
import com.intellij.diagram.DiagramProvider
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext

open class ShowDiagram : AnAction() {
  protected open val place = "editor tab"

  open fun findInDataContext(provider: DiagramProvider<*>, context: DataContext): Any? = null

  open fun getForcedProvider(e: AnActionEvent): DiagramProvider<*>? = null

  override fun actionPerformed(e: AnActionEvent) {
    val provider = getForcedProvider(e) ?: return
    DiagramBuilder.open(e.project ?: return, provider, findInDataContext(provider, e.dataContext), place)
  }
}

open class ShowDiagramPopup : ShowDiagram() {
  override val place = "popup"
}
