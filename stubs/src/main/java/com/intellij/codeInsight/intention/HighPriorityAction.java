// Stand-in for the IDE platform: marks an action listed first.
package com.intellij.codeInsight.intention;

public interface HighPriorityAction {
}
