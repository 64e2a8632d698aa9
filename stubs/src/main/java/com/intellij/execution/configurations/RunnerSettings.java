// Stand-in for the IDE platform: the settings a program runner keeps for a configuration.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
