/*
 * Registers go test run configurations with the platform and acts as their only factory, whose
 * template is a GoTestRunConfiguration named "Go Test".
 */
package com.selradex.execution.testing;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

/** The go test run configurations; the type is its own configuration factory. */
public final class GoTestRunConfigurationType extends ConfigurationFactory implements ConfigurationType {
  @Override
  public String getId() {
    // The platform keys saved configurations of this type by this id, so it must stay fixed for
    // them to load.
    return "GoTestRunConfiguration";
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[]{this};
  }

  @Override
  public RunConfiguration createTemplateConfiguration(Project project) {
    return new GoTestRunConfiguration(project, "Go Test");
  }
}
