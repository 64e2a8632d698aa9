package com.intellij.microservices.ui.diagrams.usages

import com.intellij.microservices.ui.diagrams.model.MsDiagramEndpoint

/**
 * The requests of an edge, from its source to its target.
 */
internal data class MsDiagramEdgeUsageTarget(val source: MsDiagramEndpoint, val target: MsDiagramEndpoint) : MsDiagramUsageTarget()

/**
 * The requests that a node sends or receives.
 */
internal data class MsDiagramNodeUsageTarget(val endpoint: MsDiagramEndpoint) : MsDiagramUsageTarget()
