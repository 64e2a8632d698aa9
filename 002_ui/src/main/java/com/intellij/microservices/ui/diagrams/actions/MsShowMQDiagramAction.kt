/*
 * Opens the full Microservices diagram for the message-queue destinations behind a gutter marker.
 * It sets its own gutter name and icon as its template presentation. When the diagram machinery
 * asks for the element to show, it builds a seed element from the data context's project, the
 * anchor and the related items' destinations. It always forces the Microservices diagram provider.
 */
package com.intellij.microservices.ui.diagrams.actions

import com.intellij.diagram.DiagramProvider
import com.intellij.icons.AllIcons
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.gutters.MQLineMarkerActionsProvider
import com.intellij.microservices.ui.MicroservicesUiBundle
import com.intellij.microservices.ui.diagrams.model.MsDiagramMQSeedElement
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiElement
import com.intellij.uml.core.actions.ShowDiagram
import javax.swing.Icon

internal class MsShowMQDiagramAction(
  private val relatedItems: Collection<MQTargetInfo>,
  private val anchor: PsiElement?,
) : ShowDiagram(), MQLineMarkerActionsProvider.Action {
  /**
   * Kotlin property syntax here calls getLineMarkerName and getLineMarkerIcon, so menu text and
   * icon match the gutter marker.
   */
  init {
    templatePresentation.text = lineMarkerName
    templatePresentation.icon = lineMarkerIcon
  }

  override fun getAction(): AnAction = this

  override fun getLineMarkerName(): @NlsActions.ActionText String {
    return MicroservicesUiBundle.message("microservices.diagrams.mq.action.presentable.name.capitalized")
  }

  override fun getLineMarkerTooltipText(): @NlsContexts.Tooltip String {
    return MicroservicesUiBundle.message("microservices.diagrams.mq.show.action.tooltip.text")
  }

  override fun getLineMarkerIcon(): Icon = AllIcons.FileTypes.Diagram

  override fun findInDataContext(provider: DiagramProvider<*>, context: DataContext): Any? {
    val project = context.getData(PlatformDataKeys.PROJECT) ?: return null
    // Adds one destination per related item, in order and without deduplication; the line above
    // returns null when the context has no project.
    return MsDiagramMQSeedElement(project, anchor, relatedItems.map { it.destination })
  }

  override fun getForcedProvider(e: AnActionEvent): DiagramProvider<*> {
    // A provider must be registered under this ID; otherwise !! throws.
    return DiagramProvider.findByID("Microservices")!!
  }
}
