// Stand-in for the IDE platform: a step that prepares a project before inspections run on it from the command line.
package com.intellij.ide;

import com.intellij.openapi.project.Project;

public interface CommandLineInspectionProjectConfigurator {
  String getName();

  String getDescription();

  void configureProject(Project project, ConfiguratorContext context);

  interface ConfiguratorContext {
    CommandLineInspectionProgressReporter getLogger();
  }
}
