// Stand-in for the IDE platform: what a module settings editor works on.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.project.Project;

public interface ModuleConfigurationState {
  Project getProject();
}
