// Stand-in for the IDE platform: makes the run configurations of a configuration type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class ConfigurationFactory {
  public abstract RunConfiguration createTemplateConfiguration(Project project);
}
