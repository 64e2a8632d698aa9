package com.intellij.microservices.ui.diagrams.presentation

import com.intellij.diagram.DiagramEdge
import com.intellij.microservices.ui.diagrams.MsDiagramRelationship
import com.intellij.microservices.ui.diagrams.model.MsDiagramEndpoint

/**
 * An edge of the microservices diagram: the requests of one relationship from its source to its target.
 */
class MsDiagramEdge(override val source: MsDiagramNode,
                    override val target: MsDiagramNode,
                    val relationship: MsDiagramRelationship) : DiagramEdge<MsDiagramEndpoint>() {
  override val name: String
    get() = relationship.localizedName
}
