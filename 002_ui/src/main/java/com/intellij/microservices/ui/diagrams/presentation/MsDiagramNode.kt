package com.intellij.microservices.ui.diagrams.presentation

import com.intellij.diagram.DiagramNode
import com.intellij.microservices.ui.diagrams.model.MsDiagramEndpoint

/**
 * A node of the microservices diagram, named after its endpoint, with the endpoint's description as its tooltip.
 */
class MsDiagramNode(override val identifyingElement: MsDiagramEndpoint) : DiagramNode<MsDiagramEndpoint>() {
  override val name: String
    get() = identifyingElement.name

  override val tooltip: String
    get() = identifyingElement.htmlDescription
}
