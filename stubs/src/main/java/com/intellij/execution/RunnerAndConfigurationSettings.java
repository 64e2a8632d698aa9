// Stand-in for the IDE platform: a run configuration as kept in the run manager.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;

public interface RunnerAndConfigurationSettings {
  RunConfiguration getConfiguration();

  default String getName() {
    return getConfiguration().getName();
  }
}
