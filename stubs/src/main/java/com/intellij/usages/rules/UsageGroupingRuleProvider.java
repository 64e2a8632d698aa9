// Stand-in for the IDE platform: a provider of usage grouping rules (extension point usageGroupingRuleProvider).
package com.intellij.usages.rules;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public interface UsageGroupingRuleProvider {
  ExtensionPointName<UsageGroupingRuleProvider> EP_NAME = new ExtensionPointName<>("com.intellij.usageGroupingRuleProvider");

  UsageGroupingRule[] getActiveRules(Project project);
}
