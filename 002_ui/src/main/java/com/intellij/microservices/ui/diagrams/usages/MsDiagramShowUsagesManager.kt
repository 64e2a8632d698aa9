/*
 * Finds the requests behind a diagram edge or node and shows them in a usage view. Each entry
 * point builds a usage target for the clicked element and starts an asynchronous search on the
 * builder's data model. When the search succeeds, the resulting requests go to showInUsageView.
 */
package com.intellij.microservices.ui.diagrams.usages

import com.intellij.diagram.DiagramBuilder
import com.intellij.find.FindUtil
import com.intellij.microservices.ui.diagrams.model.MsDiagramDataModel
import com.intellij.microservices.ui.diagrams.model.MsDiagramRequest
import com.intellij.microservices.ui.diagrams.presentation.MsDiagramEdge
import com.intellij.microservices.ui.diagrams.presentation.MsDiagramNode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls

/**
 * The builder's data model must be an MsDiagramDataModel, or the cast throws. An edge's usage view
 * is titled with its relationship's localized name, and a node's view with its identifying
 * element's name.
 */
fun scheduleFindAndShowEdgeRequests(builder: DiagramBuilder, edge: MsDiagramEdge) {
  val usageTarget = MsDiagramEdgeUsageTarget(edge.source.identifyingElement, edge.target.identifyingElement)
  (builder.dataModel as MsDiagramDataModel)
    .scheduleEdgeRequestsSearch(edge)
    .onSuccess { requests -> showInUsageView(builder.project, edge.relationship.localizedName, usageTarget, requests) }
}

fun scheduleFindAndShowNodeRequests(builder: DiagramBuilder, node: MsDiagramNode) {
  val usageTarget = MsDiagramNodeUsageTarget(node.identifyingElement)
  (builder.dataModel as MsDiagramDataModel)
    .scheduleNodeRequestsSearch(node)
    .onSuccess { requests -> showInUsageView(builder.project, node.identifyingElement.name, usageTarget, requests) }
}

private fun showInUsageView(project: Project, @Nls usageViewTitle: String, usageTarget: MsDiagramUsageTarget, requests: List<MsDiagramRequest>) {
  // invokeLater queues the display on the event dispatch thread, where Swing UI must be built.
  // This is needed because the success callback's thread is not fixed.
  ApplicationManager.getApplication().invokeLater {
    // Each request is wrapped as a usage through MsDiagramRequestUsage.create.
    FindUtil.showInUsageView(null, requests.toTypedArray(), { MsDiagramRequestUsage.create(it) }, usageViewTitle, null, project)
  }
}
