// Stand-in for the IDE platform: a provider of usage grouping rules that also names every rule it can offer.
package com.intellij.usages.rules;

import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageView;

public interface UsageGroupingRuleProviderEx extends UsageGroupingRuleProvider {
  UsageGroupingRule[] getAllRules(Project project, UsageView usageView);
}
