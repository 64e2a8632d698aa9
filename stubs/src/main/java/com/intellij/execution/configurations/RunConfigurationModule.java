// Stand-in for the IDE platform: the module a run configuration runs in.
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;

public class RunConfigurationModule {
  private Module myModule;

  public Module getModule() {
    return myModule;
  }

  public void setModule(Module module) {
    myModule = module;
  }
}
