package com.intellij.microservices.ui.diagrams.usages

import com.intellij.microservices.ui.diagrams.model.MsDiagramEndpoint
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.rules.UsageGroupingRule

/**
 * Groups the requests in the usage view by the endpoint they go to; other usages are left ungrouped.
 */
class MsDiagramTargetEndpointGroupingRule : UsageGroupingRule {
  override fun groupUsage(usage: Usage): UsageGroup? = (usage as? MsDiagramRequestUsage)?.let { TargetEndpointGroup(it.request.target) }

  private data class TargetEndpointGroup(val endpoint: MsDiagramEndpoint) : UsageGroup {
    override fun getPresentableGroupText(): String = endpoint.name
  }
}
