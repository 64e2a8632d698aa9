/*
 * Builds the diagram's data model for a project and, for a clicked node or edge, starts the
 * background search that finds and shows its requests.
 */
package com.intellij.microservices.ui.diagrams.model

import com.intellij.diagram.DiagramBuilder
import com.intellij.diagram.DiagramProvider
import com.intellij.microservices.ui.diagrams.presentation.MsDiagramEdge
import com.intellij.microservices.ui.diagrams.presentation.MsDiagramNode
import com.intellij.microservices.ui.diagrams.usages.scheduleFindAndShowEdgeRequests
import com.intellij.microservices.ui.diagrams.usages.scheduleFindAndShowNodeRequests
import com.intellij.openapi.project.Project

/**
 * The "Microservices" diagram of a project (see MsDiagramDataModel); the usages of a node or an edge are its requests.
 */
class MsDiagramProvider : DiagramProvider<MsDiagramEndpoint>() {
  override val id: String
    get() = "Microservices"

  /**
   * A seed of any other type, and a null seed, becomes null here, so the model then holds no
   * message-queue destinations.
   */
  override fun createDataModel(project: Project, seed: Any?): MsDiagramDataModel =
    MsDiagramDataModel(project, this, seed as? MsDiagramMQSeedElement)

  override fun showUsages(builder: DiagramBuilder, nodeOrEdge: Any) {
    // Objects of any other type are ignored, and nothing is shown for them.
    when (nodeOrEdge) {
      is MsDiagramNode -> scheduleFindAndShowNodeRequests(builder, nodeOrEdge)
      is MsDiagramEdge -> scheduleFindAndShowEdgeRequests(builder, nodeOrEdge)
    }
  }
}
