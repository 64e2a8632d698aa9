// Stand-in for the IDE platform: a usage view descriptor with a header for the processed elements.
package com.intellij.refactoring.ui;

import com.intellij.usageView.UsageViewDescriptor;

public abstract class UsageViewDescriptorAdapter implements UsageViewDescriptor {
  public abstract String getProcessedElementsHeader();
}
