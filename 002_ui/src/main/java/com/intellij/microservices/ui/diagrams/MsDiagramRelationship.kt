package com.intellij.microservices.ui.diagrams

import com.intellij.microservices.ui.MicroservicesUiBundle
import org.jetbrains.annotations.Nls

/**
 * What the requests of an edge of the microservices diagram do, by name: the diagram draws one edge per relationship
 * between two endpoints.
 */
data class MsDiagramRelationship(val localizedName: @Nls String)

val ADMINISTRATION_RELATIONSHIP = MsDiagramRelationship(MicroservicesUiBundle.message("microservices.diagrams.relationship.administration"))
val RECEIVE_RELATIONSHIP = MsDiagramRelationship(MicroservicesUiBundle.message("microservices.diagrams.relationship.receive"))
val SEND_RELATIONSHIP = MsDiagramRelationship(MicroservicesUiBundle.message("microservices.diagrams.relationship.send"))
val SEND_AND_RECEIVE_RELATIONSHIP = MsDiagramRelationship(MicroservicesUiBundle.message("microservices.diagrams.relationship.send.and.receive"))
val STREAM_FORWARD_RELATIONSHIP = MsDiagramRelationship(MicroservicesUiBundle.message("microservices.diagrams.relationship.stream.forward"))
val UNKNOWN_RELATIONSHIP = MsDiagramRelationship(MicroservicesUiBundle.message("microservices.diagrams.relationship.unknown"))
