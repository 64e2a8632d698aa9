// Stand-in for the IDE platform: a group of usages in the usage view, shown as its text.
package com.intellij.usages;

public interface UsageGroup {
  String getPresentableGroupText();
}
