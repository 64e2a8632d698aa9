// Stand-in for the IDE platform: a usage view (see FindUtil.showInUsageView).
package com.intellij.usages;

public interface UsageView {
}
