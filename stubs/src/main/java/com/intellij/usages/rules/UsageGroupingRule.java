// Stand-in for the IDE platform: a rule that puts a usage into a group of the usage view, or into none (null).
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;

public interface UsageGroupingRule {
  UsageGroup groupUsage(Usage usage);
}
