// Stand-in for the IDE platform: a run configuration.
package com.intellij.execution.configurations;

public interface RunConfiguration {
}
