// Stand-in for the IDE platform: where a link in the console leads.
package com.intellij.execution.filters;

public interface HyperlinkInfo {
}
