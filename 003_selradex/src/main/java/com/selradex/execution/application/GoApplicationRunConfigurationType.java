package com.selradex.execution.application;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

/** The Go application run configurations (go build, then the binary); the type is its own configuration factory. */
public final class GoApplicationRunConfigurationType extends ConfigurationFactory implements ConfigurationType {
  @Override
  public String getId() {
    return "GoApplicationRunConfiguration";
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[]{this};
  }

  @Override
  public RunConfiguration createTemplateConfiguration(Project project) {
    return new GoApplicationConfiguration(project, "Go Build");
  }
}
