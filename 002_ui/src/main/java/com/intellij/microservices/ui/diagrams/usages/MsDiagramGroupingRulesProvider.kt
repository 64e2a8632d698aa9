/*
 * Supplies one usage-view grouping rule, MsDiagramTargetEndpointGroupingRule, as both the active
 * rule set and the full rule set.
 */
package com.intellij.microservices.ui.diagrams.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.UsageView
import com.intellij.usages.rules.UsageGroupingRule
import com.intellij.usages.rules.UsageGroupingRuleProviderEx

internal class MsDiagramGroupingRulesProvider : UsageGroupingRuleProviderEx {
  /**
   * Each call builds a fresh rule instance and ignores the project and usage view.
   */
  override fun getActiveRules(project: Project): Array<UsageGroupingRule> = arrayOf(MsDiagramTargetEndpointGroupingRule())
  override fun getAllRules(project: Project, usageView: UsageView?): Array<UsageGroupingRule> = arrayOf(MsDiagramTargetEndpointGroupingRule())
}
